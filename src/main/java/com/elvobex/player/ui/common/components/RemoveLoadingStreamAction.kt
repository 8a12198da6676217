/*
 * Clears one stream's loading mark by writing a new set without its id. An absent id leaves the
 * contents unchanged.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Stream

internal class RemoveLoadingStreamAction(
    private val stream: Stream,
    private val loadingStreamIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        loadingStreamIds.value = loadingStreamIds.value - stream.id
    }
}
