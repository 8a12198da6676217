/*
 * Sort key that ranks program search results by the declaration order of their match type.
 */
package com.elvobex.player.ui.search

internal object ProgramMatchTypeOrdinal : (ProgramSearchResult) -> Comparable<*> {
    override fun invoke(result: ProgramSearchResult) = result.matchType.ordinal
}
