package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.data.local.database.entity.StreamFailureEntity

/**
 * Helper para renderizar una lista de fallos dentro de un TvLazyListScope
 */
private class ChannelFailureHistoryList(
    private val failures: List<StreamFailureEntity>,
    private val streamNames: Map<Long, String>
) : (TvLazyListScope) -> Unit {

    /**
     * Adds one row per failure to the TV lazy list. An empty failures list adds no rows. Rows are
     * keyed by position, not by failure.
     */
    override fun invoke(lazyColumn: TvLazyListScope) {
        lazyColumn.items(failures.size) { index ->
            val failure = failures[index]
            // A failure whose streamId has no entry in streamNames shows a fixed fallback label
            // instead of a blank.
            val streamName = streamNames[failure.streamId] ?: "Stream desconocido"

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF2D2D2D), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "❌", style = MaterialTheme.typography.bodyMedium)

                // The weight lets the text column take all the width left after the icon and the
                // 12dp spacing.
                Column(modifier = Modifier.weight(1f)) {
                    // Nombre del stream en lugar del ID
                    Text(
                        text = streamName,
                        color = Color(0xFF64B5F6),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    Text(
                        text = failure.errorType,
                        color = Color(0xFFFF5722),
                        style = MaterialTheme.typography.bodySmall
                    )

                    // Only failures with a non-null errorMessage get this line. Long messages are
                    // cut to two lines with an ellipsis.
                    failure.errorMessage?.let { message ->
                        Text(
                            text = message,
                            color = Color.Gray,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }

                    // The timestamp always comes last, below the optional message.
                    Text(
                        text = formatTimestamp(failure.occurredAt),
                        color = Color(0xFF888888),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
