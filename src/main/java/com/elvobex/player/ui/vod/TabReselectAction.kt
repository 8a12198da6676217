package com.elvobex.player.ui.vod

/** () -> Unit que selecciona [tab]; clase tipada (captura onTabSelected y tab). */
internal class TabReselectAction(
    private val onTabSelected: (VodTab) -> Unit,
    private val tab: VodTab,
) : () -> Unit {
    /**
     * Same body as TabSelectAction: it selects tab unconditionally.
     */
    override fun invoke() {
        onTabSelected(tab)
    }
}
