package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.components.ContentDialog
import com.elvobex.player.ui.common.components.DialogSize
import com.elvobex.player.ui.common.components.adaptive.CancelButton
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/**
 * Shows the recorded failures for one stream, newest ordering as given by the caller.
 */
@Composable
private fun FailureHistoryDialog(
    stream: Stream,
    failures: List<StreamFailureEntity>,
    onDismiss: () -> Unit,
) {
    // The close button calls the same onDismiss as the dialog's own dismissal, so both paths close
    // it identically.
    ContentDialog(
        onDismiss,
        DialogSize.SMALL,
        "⚠️ Historial de fallos",
        true,
        { CancelButton(stringResource(R.string.close), onDismiss) },
    ) {
        // A null stream name falls back to a fixed label so the header line is never blank.
        Text(
            text = stream.name ?: "Stream sin nombre",
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Gray,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // An empty list shows a confirmation placeholder rather than an empty scroll area.
        if (failures.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = "✓",
                        style = MaterialTheme.typography.headlineLarge,
                        color = Color(0xFF4CAF50),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.no_failures_recorded),
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color.Gray,
                    )
                    Text(
                        text = stringResource(R.string.no_stream_errors),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.Gray,
                    )
                }
            }
        } else {
            // Only TV, MOBILE and TABLET get a list. Any other device type renders nothing below
            // the stream name, even when failures exist.
            when (LocalDeviceType.current) {
                // Both lists cap at 300dp, so a long history scrolls inside the dialog instead of
                // growing it. Twenty entries, for example, still fit in the same height.
                DeviceType.TV -> TvLazyColumn(
                    modifier = Modifier.heightIn(max = 300.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(failures) { failure -> FailureListItem(failure) }
                }
                DeviceType.MOBILE, DeviceType.TABLET -> LazyColumn(
                    modifier = Modifier.heightIn(max = 300.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(failures) { failure -> FailureListItem(failure) }
                }
                else -> {}
            }
        }
    }
}

/**
 * Draws one failure as a card with its type, optional message and time.
 */
@Composable
private fun FailureListItem(entity: StreamFailureEntity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2D2D2D), shape = RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "❌",
            style = MaterialTheme.typography.bodyMedium,
        )
        // The weight(1f) lets the text column take whatever width the icon leaves. Long messages
        // therefore wrap or ellipsize instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = entity.errorType,
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFFFF5722),
                fontWeight = FontWeight.Medium,
            )
            // A null errorMessage drops this line entirely, leaving only the type and time. A long
            // message is clipped to two lines.
            entity.errorMessage?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                text = formatTimestamp(entity.occurredAt),
                style = MaterialTheme.typography.labelSmall,
                color = Color(0xFF888888),
            )
        }
    }
}
