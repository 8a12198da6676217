/*
 * Maps a grid index to the content type of the group at that index; an out-of-range index throws.
 */
package com.elvobex.player.ui.channels

internal class GroupsGridContentTypeAt(
    private val contentType: (StreamGroup) -> Any?,
    private val items: List<StreamGroup>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
