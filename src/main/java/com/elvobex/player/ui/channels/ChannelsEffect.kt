/*
 * Defines a closed set of effect types, each data class carrying only the single id, stream,
 * channel or text needed to act on it.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

/**
 * Because the class is sealed, a when over these six subclasses can be exhaustive without an else
 * branch.
 */
sealed class ChannelsEffect {
    data class NavigateToPlayer(
        val channelId: Long
    ) : ChannelsEffect()
    
    data class PlayStream(
        val stream: Stream
    ) : ChannelsEffect()
    
    data class ShowChannelOptions(
        val channel: Channel
    ) : ChannelsEffect()
    
    data class StreamHidden(
        val streamName: String
    ) : ChannelsEffect()
    
    data class ShowError(
        val message: String
    ) : ChannelsEffect()
    
    data class ShowToast(
        val message: String
    ) : ChannelsEffect()
}
