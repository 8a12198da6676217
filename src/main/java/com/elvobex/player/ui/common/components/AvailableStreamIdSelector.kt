package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

/**
 * Clave estable por `Stream.id` para las entradas de la lista disponible.
 */
internal object AvailableStreamIdSelector : (Stream) -> Any? {
    /**
     * Returns the id as is, so keys stay stable only while ids are unique.
     */
    override fun invoke(stream: Stream): Any? = stream.id
}
