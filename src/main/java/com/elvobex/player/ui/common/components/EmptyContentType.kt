package com.elvobex.player.ui.common.components

// Tipo de contenido nulo para los items de TvLazyColumn.
object EmptyContentType : (Any?) -> Nothing? {
    /**
     * Every item reports the same null type, so any item's composition may be reused for another.
     */
    override fun invoke(it: Any?): Nothing? = null
}
