/*
 * Click handler that always reports a null genre to the selection callback.
 */
package com.elvobex.player.ui.search

internal class AllGenresClick(
    private val onGenreSelected: (String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        onGenreSelected(null)
    }
}
