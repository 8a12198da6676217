/*
 * Renders one stream entry as a title line, an optional details line, an optional health line and
 * a wrapping row of action buttons, with a confirmation dialog placed after the card's column.
 * Which buttons appear depends on the nullable callbacks and on the stream's own flags. Clicks are
 * handled by small action objects built on each composition. The only local state is
 * showDeleteConfirmation: the main button's handler and the dialog's confirm and dismiss handlers
 * all receive it, and the dialog is shown only while it is true.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.SmallActionButton

/**
 * One stream in the streams dialog: its name, quality and health, and the actions offered for it.
 * Play, analyse, preferred, rehabilitate and preview appear only when their callback is given;
 * removing an associated stream asks for confirmation first.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun StreamCard(
    stream: Stream,
    onPlay: (() -> Unit)? = null,
    onAction: () -> Unit,
    actionLabelText: String,
    actionLabelColor: Color,
    isAssociated: Boolean,
    onAnalyzeStream: ((Stream) -> Unit)? = null,
    onSetPreferred: ((Stream) -> Unit)? = null,
    onClearPreferred: ((Stream) -> Unit)? = null,
    onRehabilitateStream: ((Stream) -> Unit)? = null,
    onPreview: ((Stream) -> Unit)? = null,
    isAnalyzing: Boolean = false
) {
    // Remembered per card, so the open dialog survives recomposition but resets if the card leaves
    // composition.
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    // An associated stream's action removes it from the channel, which is confirmed first.
    val isRemoveAction = isAssociated
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2A2A2A), RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The dot takes the colour of the card's action: red to remove, green to add.
            Text(text = "● ", color = actionLabelColor, style = MaterialTheme.typography.bodySmall)
            // The star appears before the name, so preferred streams are recognisable even with a
            // long name.
            if (stream.isPreferred) {
                Text(text = "⭐ ", style = MaterialTheme.typography.bodyMedium)
            }
            // The name falls back to the URL when null and is greyed out for a disabled stream.
            // weight(1f) gives it the rest of the row, so a long name is cut to one line with an
            // ellipsis.
            Text(
                text = stream.name ?: stream.url,
                color = if (stream.isEnabled) Color.White else Color.Gray,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
        }
        // listOfNotNull drops missing fields before joining. With only a codec and a group title
        // set, the line reads "codec · group". The bitrate is divided by 1000 and labelled kbps.
        val details = listOfNotNull(
            stream.resolution?.label,
            stream.videoCodec,
            stream.bitrate?.let { "${it / 1000} kbps" },
            stream.groupTitle
        ).joinToString(" · ")
        // When every field is null the joined string is empty and no details line is drawn.
        if (details.isNotEmpty()) {
            Text(text = details, color = Color(0xFF9E9E9E), style = MaterialTheme.typography.bodySmall)
        }
        // Shown for any failures, and also for a disabled stream with none, which then shows a
        // count of 0. The disable reason is appended after " · " when present.
        if (stream.failureCount > 0 || !stream.isEnabled) {
            Text(
                text = stringResource(R.string.stream_failures, stream.failureCount) +
                    (stream.disableReason?.let { " · $it" } ?: ""),
                color = Color(0xFFFF7043),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // FlowRow wraps the buttons onto extra lines when they do not fit the card's width.
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // onPlay is called without the stream, whereas preview, analyse, preferred and
            // rehabilitate all receive it.
            onPlay?.let {
                SmallActionButton(text = "▶️ " + stringResource(R.string.stream_play), onClick = it)
            }
            onPreview?.let { preview ->
                SmallActionButton(
                    text = "👁 " + stringResource(R.string.stream_preview),
                    onClick = { preview(stream) },
                    style = DialogButtonStyle.SECONDARY
                )
            }
            // isAnalyzing is passed as the button's loading flag, so the parent decides which card
            // shows analysis in progress.
            onAnalyzeStream?.let {
                SmallActionButton(
                    text = "🔍 " + stringResource(R.string.stream_analyze),
                    onClick = AnalyzeStreamAction(it, stream),
                    style = DialogButtonStyle.INFO,
                    isLoading = isAnalyzing
                )
            }
            // Offered only for associated streams, and only when both callbacks are given. The
            // label flips with isPreferred.
            if (isAssociated && onSetPreferred != null && onClearPreferred != null) {
                SmallActionButton(
                    text = stringResource(if (stream.isPreferred) R.string.stream_clear_preferred else R.string.stream_set_preferred),
                    onClick = TogglePreferredAction(stream, onClearPreferred, onSetPreferred),
                    style = DialogButtonStyle.SECONDARY
                )
            }
            // Same condition as the health line above, so the button appears exactly when that
            // line does and a callback exists.
            if (onRehabilitateStream != null && (!stream.isEnabled || stream.failureCount > 0)) {
                SmallActionButton(
                    text = "♻️ " + stringResource(R.string.stream_rehabilitate),
                    onClick = RehabilitateStreamAction(onRehabilitateStream, stream),
                    style = DialogButtonStyle.TERTIARY
                )
            }
            // Always present. An empty actionLabelText falls back to the remove label. The
            // destructive style marks associated streams, whose action removes them.
            SmallActionButton(
                text = actionLabelText.ifEmpty { "➖ " + stringResource(R.string.stream_remove) },
                onClick = RemoveOrDeleteAction(isRemoveAction, onAction, showDeleteConfirmation),
                style = if (isRemoveAction) DialogButtonStyle.DESTRUCTIVE else DialogButtonStyle.PRIMARY
            )
        }
    }
    // Confirming and dismissing both receive the same state that opened the dialog.
    if (showDeleteConfirmation.value) {
        StandardConfirmDialog(
            title = stringResource(R.string.stream_remove),
            message = stringResource(R.string.stream_remove_confirm, stream.name ?: stream.url),
            onConfirm = ConfirmDeleteAction(onAction, showDeleteConfirmation),
            onDismiss = HideDeleteConfirmationAction(showDeleteConfirmation),
            isDestructive = true
        )
    }
}
