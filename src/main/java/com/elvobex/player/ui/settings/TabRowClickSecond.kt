/*
 * Click action holding a tab index and passing it to the selection callback when clicked.
 */
package com.elvobex.player.ui.settings

internal class TabRowClickSecond(private val onTabSelected: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        onTabSelected(index)
    }
}
