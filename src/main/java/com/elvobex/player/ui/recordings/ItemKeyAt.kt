package com.elvobex.player.ui.recordings

import com.elvobex.player.domain.model.Recording

/**
 * Maps a list index to the key of the recording at that index.
 */
internal class ItemKeyAt(
    private val key: (Recording) -> Any?,
    private val items: List<Recording>,
) : (Int) -> kotlin.Any? {
    /**
     * Index must be within items, otherwise the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
