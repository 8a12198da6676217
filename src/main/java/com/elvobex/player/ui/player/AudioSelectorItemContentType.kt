/*
 * Content-type lookup for audio rows that indexes the list and returns null.
 */
package com.elvobex.player.ui.player

private class AudioSelectorItemContentType(
    private val items: List<AudioTrackInfo>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
