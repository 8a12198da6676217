package com.elvobex.player.ui.vod

/** () -> Unit que selecciona [tab]; clase tipada (captura onTabSelected y tab). */
internal class TabSelectAction(
    private val onTabSelected: (VodTab) -> Unit,
    private val tab: VodTab,
) : () -> Unit {
    /**
     * Calls onTabSelected with no check against the current tab.
     */
    override fun invoke() {
        onTabSelected(tab)
    }
}
