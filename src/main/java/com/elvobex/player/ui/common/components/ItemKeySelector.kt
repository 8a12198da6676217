package com.elvobex.player.ui.common.components

// Selector de clave para items indexados por la API de Compose: devuelve la clave
// derivada del item en cada posición.
class ItemKeySelector(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
