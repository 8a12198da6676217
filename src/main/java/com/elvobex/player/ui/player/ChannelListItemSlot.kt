/*
 * Builds the item lambda for a lazy channel list: for each index it looks up the channel, whether
 * it is the current one and its EPG data, then renders a row. Favorites sit first, so a section
 * header is inserted above the first non-favorite row. TV devices get a focusable button whose
 * focus requester is taken from a list parallel to the items, and mobile and tablet devices get a
 * tap-handled box. Both paths draw the row's contents through ChannelItemContent, while other
 * device types show at most the header.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults

import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.device.DeviceType

@Composable
internal fun rememberItemRow_invoke(
    items: List<Channel>,
    currentChannel: Channel?,
    epgMap: Map<Long, ChannelEpgData>,
    favoriteCount: Int,
    deviceType: DeviceType,
    itemFocusRequesters: List<FocusRequester>,
    onSelectChannel: (Channel) -> Unit,
): @Composable (LazyItemScope, Int) -> Unit {
    // Row for one channel; the "all channels" header precedes the first channel after the favorites.
    return { _, idx ->
        val channel = items[idx]
        // Channels are compared by id, not by object equality, so a different instance of the
        // current channel still counts as selected; a null current channel selects nothing.
        val isSelected = currentChannel != null && channel.id == currentChannel.id
        val isFavorite = channel.isFavorite
        // Null when the map has no entry for this id; it is passed on unchanged to
        // ChannelItemContent.
        val epg = epgMap[channel.id]

        // With favoriteCount 3 the header appears above index 3, the first non-favorite row; with
        // 0 favorites there is one section and no header. If every item is a favorite, no index
        // reaches favoriteCount and no header is drawn.
        if (idx == favoriteCount && favoriteCount > 0) {
            Text(
                text = stringResource(R.string.player_all_channels_section),
                style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                color = Color.Gray,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
            )
        }

        // The selected row uses its own pair of resting and focused colours, so focus stays
        // visible on it too.
        val containerColor = if (isSelected) Color(0xFFE50914) else Color(0xFF2D2D2D)
        val focusedContainerColor = if (isSelected) Color(0xFFB20710) else Color(0xFF4D4D4D)

        when (deviceType) {
            DeviceType.TV -> {
                // On TV the tv-material Button handles D-pad focus and the select key, which
                // invokes onClick.
                Button(
                    onClick = { onSelectChannel(channel) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .then(
                            if (idx < itemFocusRequesters.size) {
                                // The requester list may be shorter than the items; rows past its
                                // end get no requester and cannot be focused by index from
                                // outside.
                                Modifier.focusRequester(itemFocusRequesters[idx])
                            } else {
                                Modifier
                            },
                        ),
                    shape = ButtonDefaults.shape(
                        shape = RoundedCornerShape(8.dp),
                    ),
                    colors = ButtonDefaults.colors(
                        containerColor = containerColor,
                        focusedContainerColor = focusedContainerColor,
                    ),
                ) {
                    ChannelItemContent(channel, idx, isSelected, epg, isFavorite)
                }
            }
            DeviceType.MOBILE, DeviceType.TABLET -> {
                // Remembered so the same source survives recomposition of this row.
                val interactionSource = remember { MutableInteractionSource() }
                // Clip comes before background so the rectangle background is cut to the rounded
                // shape. pointerInput is keyed on the channel, so the tap detector restarts when
                // this slot shows another channel instead of reporting a stale one.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(containerColor, RectangleShape)
                        .indication(interactionSource, ripple(color = Color.White.copy(alpha = 0.3f)))
                        .pointerInput(channel) { detectTapGestures(onTap = { onSelectChannel(channel) }) }
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    ChannelItemContent(channel, idx, isSelected, epg, isFavorite)
                }
            }
            else -> { /* No interactive widget configured */ }
        }
    }
}
