/*
 * Binds one group search result to a shared toggle callback, giving a no-argument action that
 * passes its group id.
 */
package com.elvobex.player.ui.hidden

internal class VodGroupToggle(
    private val onToggleVodGroupSelection: (String) -> Unit,
    private val vodGroup: VodGroupSearchResult
) : () -> Unit {
    override fun invoke() {
        onToggleVodGroupSelection(vodGroup.groupId)
    }
}
