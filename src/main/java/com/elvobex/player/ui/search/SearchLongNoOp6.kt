package com.elvobex.player.ui.search

/** No-op id callback. */
internal object SearchLongNoOp6 : (Long) -> Unit {
    /**
     * Empty body: the id is ignored and nothing happens.
     */
    override fun invoke(id: Long) {
    }
}
