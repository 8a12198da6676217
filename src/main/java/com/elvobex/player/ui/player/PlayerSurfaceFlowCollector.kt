/*
 * Collects player events and increments the shared refreshKey state after a short delay when the
 * video size or format changes; all other events are ignored.
 */
package com.elvobex.player.ui.player

import android.util.Log
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Forces a surface refresh after video size or format changes
class PlayerSurfaceFlowCollector(
    private val refreshKey: MutableIntState
) : FlowCollector<PlayerEvent> {
    override suspend fun emit(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.VideoSizeChanged -> {
                Log.d("PlayerSurface", "VideoSizeChanged: ${event.width}x${event.height}")
                // Size changes only bump a key already above zero, while format changes always
                // bump it.
                if (refreshKey.intValue > 0) {
                    // delay suspends emit, so the next event is not collected until this one
                    // finishes.
                    delay(100)
                    refreshKey.intValue = refreshKey.intValue + 1
                }
            }
            is PlayerEvent.VideoFormatChanged -> {
                Log.d("PlayerSurface", "VideoFormatChanged: ${event.width}x${event.height}@${event.bitrate}, forcing refresh")
                delay(150)
                refreshKey.intValue = refreshKey.intValue + 1
            }
            else -> {}
        }
    }
}
