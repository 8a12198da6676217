package com.elvobex.player.ui.common.components

/**
 * Sin tipo de contenido: todos los ítems devuelven null.
 */
internal object AssociatedNoContentType : (Any?) -> Nothing? {
    /**
     * Every item gets the same null content type, so no item is told apart.
     */
    override fun invoke(item: Any?): Nothing? = null
}
