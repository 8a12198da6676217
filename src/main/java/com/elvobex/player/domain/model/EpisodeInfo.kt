package com.elvobex.player.domain.model

/**
 * Episode info for TV series
 */
data class EpisodeInfo(
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null
) {
    /**
     * Formatted display string
     */
    fun toDisplayString(): String {
        val parts = mutableListOf<String>()
        season?.let { parts.add("S${it.toString().padStart(2, '0')}") }
        episode?.let {
            // The "E" prefix is only written after a preceding part
            if (parts.isNotEmpty()) parts.add("E")
            // Season 1, episode 3, title "Pilot" gives "S01E03 - Pilot"; an episode alone gives
            // just "03".
            parts.add(it.toString().padStart(2, '0'))
        }
        episodeTitle?.let { 
            if (parts.isNotEmpty()) parts.add(" - ")
            parts.add(it)
        }
        // Returns an empty string when all three fields are null.
        return parts.joinToString("")
    }
}
