/*
 * Renders one row of a lazy channel list as a focusable TV button, taking its entry from items by
 * index and drawing the content with EpgChannelRow. Two separate checks shape the row: an index
 * match against currentChannelIndex decides focus, and an id match against currentChannel decides
 * the playing highlight colours. Clicking hands the row's data to onSelectChannel.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import com.elvobex.player.domain.model.Channel
import java.time.format.DateTimeFormatter

// Item of the EPG mini overlay channel list
class EpgMiniOverlayItem(
    private val items: List<ChannelEpgData>,
    private val currentChannel: Channel?,
    private val currentChannelIndex: Int,
    private val onSelectChannel: (ChannelEpgData) -> Unit,
    private val timeFormatter: DateTimeFormatter
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val data = items[index]
        // Compares by channel id rather than index, so the highlighted row can differ from the
        // focused one; a null currentChannel means no row is highlighted.
        val isPlaying = currentChannel?.let { it.id == data.channel.id } ?: false
        // remember keeps one requester across recompositions, so the instance attached by the
        // modifier below is the same one asked for focus.
        val requester = remember { FocusRequester() }
        
        // Focus the item of the current channel
        LaunchedEffect(Unit) {
            // Keyed on Unit, so it runs once when the row enters composition; it relies on the
            // modifier attaching the requester under the same index condition, and changing one
            // without the other would request focus on an unattached requester.
            if (index == currentChannelIndex) {
                requester.requestFocus()
            }
        }

        Button(
            onClick = { onSelectChannel(data) },
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (index == currentChannelIndex)
                        Modifier.focusRequester(requester)
                    else Modifier
                ),
            shape = ButtonDefaults.shape(
                shape = RoundedCornerShape(8.dp)
            ),
            colors = ButtonDefaults.colors(
                containerColor = if (isPlaying) Color(0xFFE50914).copy(alpha = 0.3f) else Color(0xFF2D2D2D),
                focusedContainerColor = if (isPlaying) Color(0xFFE50914).copy(alpha = 0.5f) else Color(0xFF4D4D4D)
            )
        ) {
            EpgChannelRow(data, isPlaying, timeFormatter)
        }
    }
}
