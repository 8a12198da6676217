/*
 * Maps a grid index to the key of the group stored at that index.
 */
package com.elvobex.player.ui.channels

internal class GroupsGridKeyAt(
    private val key: (StreamGroup) -> Any,
    private val items: List<StreamGroup>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
