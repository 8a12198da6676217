package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

// Names starting with the query yield false and therefore sort first; missing names sort last.
internal class StreamNameNotStartingWith(private val lowerQuery: String) : (Stream) -> Comparable<*> {
    /**
     * Callers must lowercase lowerQuery themselves; only the stream name is lowercased here.
     */
    override fun invoke(stream: Stream) = !(stream.name?.lowercase()?.startsWith(lowerQuery) ?: false)
}
