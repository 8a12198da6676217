package com.elvobex.player.ui.search

/** Preserves the lambda shape Compose uses for the query text-field callback. */
internal class SearchQueryChangedHandler(
    private val viewModel: SearchViewModel,
) : (String) -> Unit {
    /**
     * The full current text is forwarded on every change, with no trimming or debouncing.
     */
    override fun invoke(query: String) {
        viewModel.onEvent(SearchEvent.QueryChanged(query))
    }
}
