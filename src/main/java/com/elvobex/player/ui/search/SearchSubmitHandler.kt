package com.elvobex.player.ui.search

/** Preserves the no-arg delegate shape Compose uses for the IME search action. */
internal class SearchSubmitHandler(
    private val viewModel: SearchViewModel,
) : () -> Unit {
    /**
     * This event carries no text, unlike QueryChanged, so it only sends the request.
     */
    override fun invoke() = viewModel.onEvent(SearchEvent.Search)
}
