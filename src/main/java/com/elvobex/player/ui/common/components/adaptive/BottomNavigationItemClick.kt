/*
 * Builds a no-argument click callback that reports this item's fixed index to onItemSelected.
 */
package com.elvobex.player.ui.common.components.adaptive

internal fun BottomNavigationItemClick(
    onItemSelected: (Int) -> Unit,
    index: Int
): () -> Unit {
    return {
        onItemSelected(index)
    }
}
