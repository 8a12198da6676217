/*
 * Row click callback that reports the tab fixed at construction to onTabSelected.
 */
package com.elvobex.player.ui.hidden

private class SelectTabOnRowClick(
    private val onTabSelected: (HiddenContentTab) -> Unit,
    private val tab: HiddenContentTab
) : () -> Unit {
    override fun invoke() = onTabSelected(tab)
}
