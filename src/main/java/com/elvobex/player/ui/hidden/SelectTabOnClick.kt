/*
 * Click callback that reports the tab fixed at construction to onTabSelected.
 */
package com.elvobex.player.ui.hidden

internal class SelectTabOnClick(
    private val onTabSelected: (HiddenContentTab) -> Unit,
    private val tab: HiddenContentTab
) : () -> Unit {
    override fun invoke() = onTabSelected(tab)
}
