/*
 * Draws a recording card and the view-all card of the recordings row, choosing per device type
 * between a focusable TV Card and a plain tappable box. Both cards use the same rounded,
 * fixed-height shape, so they line up in one row. On TV the cards grow and gain a white border
 * when focused. Elsewhere they react to taps through pointer input, since there is no focus to
 * show.
 */
package com.elvobex.player.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import java.time.format.DateTimeFormatter

/** Card of one recording: its thumbnail when there is one, the title and the start time. */
@Composable
internal fun RecordingCard(
    recording: Recording,
    thumbnailPath: String?,
    onClick: () -> Unit
) {
    // The drawing is defined once, so the TV branch and the touch branch show identical content.
    val content: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF37474F))) {
            if (thumbnailPath != null) {
                AsyncImage(
                    model = thumbnailPath,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Column(
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.6f)).padding(8.dp)
            ) {
                // The title falls back to the channel name when the recording has no programme
                // title.
                Text(
                    text = recording.programTitle ?: recording.channelName,
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = "${recording.channelName} · " +
                        recording.startTime.format(DateTimeFormatter.ofPattern("dd/MM HH:mm")),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                    maxLines = 1
                )
            }
        }
    }
    // TV gets a Card that takes D-pad focus, scales to 1.05 and shows a border. Other devices get
    // a clipped Box whose tap detector is keyed on onClick. At 240 by 135 dp the card is 16:9.
    if (LocalDeviceType.current == DeviceType.TV) {
        Card(
            onClick = onClick,
            modifier = Modifier.width(240.dp).height(135.dp),
            shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
            scale = CardDefaults.scale(focusedScale = 1.05f),
            border = CardDefaults.border(
                focusedBorder = Border(BorderStroke(3.dp, Color.White), RoundedCornerShape(12.dp))
            )
        ) { content() }
    } else {
        Box(
            modifier = Modifier.width(240.dp).height(135.dp).clip(RoundedCornerShape(12.dp))
                .pointerInput(onClick) { detectTapGestures(onTap = RecordingCardOffsetClick(onClick)) }
        ) { content() }
    }
}

/** Last card of the recordings row: opens the recordings screen. */
@Composable
internal fun ViewAllRecordingsCard(onViewAllClick: () -> Unit) {
    // The same device split as RecordingCard, with a narrower width of 160 dp.
    if (LocalDeviceType.current == DeviceType.TV) {
        Card(
            onClick = onViewAllClick,
            modifier = Modifier.width(160.dp).height(135.dp),
            shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
            scale = CardDefaults.scale(focusedScale = 1.05f),
            border = CardDefaults.border(
                focusedBorder = Border(BorderStroke(3.dp, Color.White), RoundedCornerShape(12.dp))
            )
        ) { ViewAllRecordingsCardContent(this) }
    } else {
        // A Column is used here because the TV Card's content also runs in a ColumnScope, so
        // ViewAllRecordingsCardContent receives the same receiver in both branches.
        Column(
            modifier = Modifier.width(160.dp).height(135.dp).clip(RoundedCornerShape(12.dp))
                .pointerInput(onViewAllClick) {
                    detectTapGestures(onTap = ViewAllRecordingsCardOffsetClick(onViewAllClick))
                }
        ) { ViewAllRecordingsCardContent(this) }
    }
}

/**
 * A dark red tile with an icon and a "view all" label, centred in whatever size its parent gives.
 */
@Composable
internal fun ViewAllContent() {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFB71C1C)).padding(12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "📼", style = MaterialTheme.typography.headlineMedium)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.view_all),
            style = MaterialTheme.typography.bodyMedium,
            color = Color.White,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}
