/*
 * Sort key that orders program search results by the program's start time.
 */
package com.elvobex.player.ui.search

internal object ProgramStartTimeKey : (ProgramSearchResult) -> Comparable<*> {
    override fun invoke(result: ProgramSearchResult) = result.program.startTime
}
