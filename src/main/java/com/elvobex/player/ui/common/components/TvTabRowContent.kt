package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope

import com.elvobex.player.ui.common.components.adaptive.DialogButton

/**
 * TvLazyListScope content lambda for the TV tab row.
 * Builds dialog buttons for each visible tab, requesting focus on the
 * currently selected tab.
 */
internal class TvTabRowContent(
    private val tabButtons: List<TabButtonData>,
    private val focusRequester: FocusRequester,
    private val selectedTab: MutableState<Int>
) : (TvLazyListScope) -> Unit {
    override fun invoke(scope: TvLazyListScope) {
        // Only visible tabs are kept, so later positions count among visible tabs; hiding a tab
        // shifts which button matches selectedTab.
        val visibleTabs = tabButtons.filterIndexed { _, tab -> tab.visible }
        val focusReq = focusRequester
        val tabIdx = selectedTab
        // With key null, items are identified by position.
        scope.items(
            count = visibleTabs.size,
            key = null,
            contentType = { _: Int -> null }
        ) { i: Int ->
            val tab = visibleTabs[i]
            var modifier: Modifier = Modifier
            // Only the position equal to selectedTab receives the focus requester; values outside
            // the visible range attach it nowhere.
            if (i == tabIdx.value) modifier = modifier.focusRequester(focusReq)
            DialogButton(
                text = tab.text,
                onClick = tab.onClick,
                style = tab.style,
                enabled = tab.enabled,
                modifier = modifier
            )
        }
    }
}
