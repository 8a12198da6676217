package com.elvobex.player.ui.channels

/** Named [Function1] for an untyped grid content type. */
internal object NullContentType : Function1<Any?, Nothing?> {
    /**
     * Null content type means all items share one reuse pool.
     */
    override fun invoke(value: Any?): Nothing? = null
}
