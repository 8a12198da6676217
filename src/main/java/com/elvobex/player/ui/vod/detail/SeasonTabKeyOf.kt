/*
 * Index-based key lookup that applies an item key function to season numbers.
 */
package com.elvobex.player.ui.vod.detail

internal class SeasonTabKeyOf(
    private val key: (Any) -> Any,
    private val items: List<Int>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
