/*
 * Routes one-shot channels-screen effects to callbacks supplied by the caller. Each
 * `ChannelsEffect` emitted into this collector is matched by subtype and sent to navigation,
 * stream playback or the channel-options callback.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import kotlinx.coroutines.flow.FlowCollector

/** Named [FlowCollector] for one-shot channels-screen effects. */
internal class ChannelsEffectCollector(
    private val onNavigateToPlayer: (Long) -> Unit,
    private val onPlayStream: (Stream) -> Unit,
    private val onShowChannelOptions: (Channel) -> Unit,
) : FlowCollector<ChannelsEffect> {
    override suspend fun emit(value: ChannelsEffect) {
        // `ShowError`, `ShowToast` and `StreamHidden` resolve to `Unit`, so collecting them here
        // shows nothing.
        when (val effect = value) {
            is ChannelsEffect.NavigateToPlayer -> onNavigateToPlayer(effect.channelId)
            is ChannelsEffect.PlayStream -> onPlayStream(effect.stream)
            is ChannelsEffect.ShowChannelOptions -> onShowChannelOptions(effect.channel)
            is ChannelsEffect.ShowError,
            is ChannelsEffect.ShowToast,
            is ChannelsEffect.StreamHidden -> Unit
        }
    }
}
