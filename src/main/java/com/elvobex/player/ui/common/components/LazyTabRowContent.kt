package com.elvobex.player.ui.common.components

import androidx.compose.foundation.lazy.LazyListScope

import com.elvobex.player.ui.common.components.adaptive.DialogButton

/**
 * LazyListScope content lambda for the tab row.
 * Filters visible tabs and renders dialog buttons for each.
 */
internal class LazyTabRowContent(
    private val tabButtons: List<TabButtonData>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Hidden tabs are left out entirely, while enabled only greys out a shown button.
        val visibleTabs = tabButtons.filterIndexed { _, tab -> tab.visible }
        for (tab in visibleTabs) {
            // Keyed by position, and no focus requester is attached here, unlike the TV tab row.
            scope.item(key = null) {
                DialogButton(
                    text = tab.text,
                    onClick = tab.onClick,
                    style = tab.style,
                    enabled = tab.enabled
                )
            }
        }
    }
}
