/*
 * A sealed hierarchy of EPG effects, each subclass carrying only its payload, so a `when` over
 * EpgEffect can be exhaustive.
 */
package com.elvobex.player.ui.epg

sealed class EpgEffect {
    data class ShowError(val message: String) : EpgEffect()
    data class RecordingScheduled(val programTitle: String) : EpgEffect()
    data class NavigateToPlayer(val channelId: Long) : EpgEffect()
    data class ScrollToChannel(val channelIndex: Int) : EpgEffect()
    /**
     * Carries no payload, so one shared data object instance serves every emission.
     */
    data object RequestExactAlarmPermission : EpgEffect()
    data class ChannelHidden(val channelName: String) : EpgEffect()
}
