package com.elvobex.player.ui.player

/**
 * Key lookup for audio rows that passes the index and the track at that index to the key function.
 */
private class AudioSelectorItemKeyLookup(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<AudioTrackInfo>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
