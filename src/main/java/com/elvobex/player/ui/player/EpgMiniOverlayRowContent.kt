/*
 * Draws one channel row of the mini EPG overlay: a 48dp logo tile, then the channel name with its
 * current programme's time range and title, then a 60dp progress bar for that programme. All
 * content comes from the ChannelEpgData passed in. The caller supplies whether this row is the
 * channel now playing and the formatter used for start and end times. With no logo URL, the tile
 * shows the name's first two letters instead. With no current programme, the time line becomes a
 * no-info string and the progress bar is left out. As a RowScope extension, it can only be called
 * inside a Row.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.util.HtmlUtils
import java.time.format.DateTimeFormatter

@Composable
internal fun RowScope.EpgChannelRow(
    data: ChannelEpgData,
    isCurrentChannel: Boolean,
    timeFormatter: DateTimeFormatter,
) {
    run {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fixed 48dp dark tile clipped to rounded corners; the 40dp logo or the initials are
            // centred inside it.
            Box(
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF3D3D3D)),
                contentAlignment = Alignment.Center,
            ) {
                if (data.channel.logoUrl != null) {
                    AsyncImage(model = data.channel.logoUrl, contentDescription = null, modifier = Modifier.size(40.dp))
                } else {
                    // Initials fallback: a channel named "news" shows "NE", and a one-letter name
                    // shows just that letter.
                    Text(
                        text = data.channel.name.take(2).uppercase(),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(0.5f),
                    )
                }
            }

            Spacer(modifier = Modifier.width(12.dp))

            // weight(1f) lets the text column take whatever width is left after the logo tile,
            // spacer and progress bar.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The red play marker before the name flags the channel that is currently
                    // playing.
                    if (isCurrentChannel) Text("▶ ", style = MaterialTheme.typography.bodyMedium, color = Color(0xFFE50914))
                    Text(data.channel.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis, color = Color.White)
                }

                val currentProgram = data.currentProgram
                // A local val is needed so Kotlin can smart-cast the programme to non-null for the
                // fields read below.
                if (currentProgram != null) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${currentProgram.startTime.format(timeFormatter)} - ${currentProgram.endTime.format(timeFormatter)}", style = MaterialTheme.typography.labelSmall, color = Color.Gray)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(HtmlUtils.parseShortcodes(currentProgram.title), style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis, color = Color.White.copy(0.8f))
                    }
                } else {
                    Text(stringResource(R.string.no_program_info), style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                }
            }

            // Progress bar of the program currently airing
            val progressProgram = data.currentProgram
            if (progressProgram != null) {
                Box(
                    modifier = Modifier.width(60.dp).height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color.White.copy(0.2f)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The percent becomes the 0..1 fraction that fillMaxWidth takes: 25 gives
                    // 0.25, filling 15dp of the 60dp track.
                    Box(modifier = Modifier.fillMaxWidth(progressProgram.getProgressPercent() / 100f).height(4.dp).background(Color(0xFFE50914)))
                }
            }
        }
    }
}
