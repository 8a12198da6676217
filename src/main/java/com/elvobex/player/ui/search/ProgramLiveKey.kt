package com.elvobex.player.ui.search

/**
 * Sort key that places live programs first.
 */
class ProgramLiveKey : (ProgramSearchResult) -> Comparable<*> {
    override fun invoke(it: ProgramSearchResult): Comparable<*> {
        // false sorts before true, so live programs (false) come first.
        return !it.isLive
    }
}
