/*
 * Click action bound to one season number. Invoking it calls onSeasonSelected with that number.
 */
package com.elvobex.player.ui.player.components

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
internal class SeasonSelectedAction(
        private val onSeasonSelected: (Int) -> Unit,
        private val season: Int
) : (() -> Unit) {
    override inline operator fun invoke() { onSeasonSelected(season) }
}
