/*
 * Click action that passes its fixed tab index to the tab-selection callback.
 */
package com.elvobex.player.ui.settings

internal class TabRowClickFirst(private val onTabSelected: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        onTabSelected(index)
    }
}
