/*
 * Effect cleanup that detaches the given listener from the player when disposed, without releasing
 * the player.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: PreviewPlayerListener
) : DisposableEffectResult {
    override fun dispose(): Unit = exoPlayer.removeListener(listener)
}
