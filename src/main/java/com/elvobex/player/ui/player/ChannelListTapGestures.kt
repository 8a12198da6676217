/*
 * Suspending pointer-input helper that listens for taps and, on each one, selects the given
 * channel through ChannelListTapSelect.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.elvobex.player.domain.model.Channel

private suspend fun PointerInputScope.detectChannelListTap(
    onSelectChannel: (Channel) -> Unit,
    channel: Channel,
) {
    // Only onTap is given, so double taps, long presses and presses get default handling.
    detectTapGestures(
        onTap = ChannelListTapSelect(onSelectChannel, channel),
    )
}
