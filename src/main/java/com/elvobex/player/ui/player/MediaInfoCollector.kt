/*
 * Flow collector that passes each emitted MediaInfo straight to the view model's
 * saveMediaInfoToStream, adding nothing else.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.MediaInfo
import kotlinx.coroutines.flow.FlowCollector

internal class MediaInfoCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<MediaInfo> {

    override suspend fun emit(info: MediaInfo) {
        viewModel.saveMediaInfoToStream(info)
    }
}
