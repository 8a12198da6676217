/*
 * Effect cleanup that releases the player when disposed, after which the player must not be used
 * again.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ReleasePlayerDisposable(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose(): Unit = exoPlayer.release()
}
