package com.elvobex.player.ui.player

class SubtitleItemContentType(
    private val items: List<SubtitleTrackInfo>
) : (Int) -> Any? {
    // No content type is used; the item is only read.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, even though null is returned.
        items[index]
        return null
    }
}
