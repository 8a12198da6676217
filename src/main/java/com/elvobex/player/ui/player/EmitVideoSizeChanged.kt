/*
 * Emits a VideoSizeChanged event that carries only the width and height from the Media3 VideoSize.
 */
package com.elvobex.player.ui.player

import androidx.media3.common.VideoSize

internal suspend fun PlayerService.emitVideoSizeChanged(videoSize: VideoSize) {
    _playerEvents.emit(PlayerEvent.VideoSizeChanged(videoSize.width, videoSize.height))
}
