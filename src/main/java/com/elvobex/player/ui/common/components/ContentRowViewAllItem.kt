/*
 * Renders the row's trailing view-all card, forwarding the optional icon, the optional subtitle
 * and the click handler.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

class ContentRowViewAllItem(
    private val viewAllCardIcon: String?,
    private val viewAllCardTitle: String?,
    private val viewAllCardSubtitle: String?,
    private val onViewAllClick: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyListItemScope,
    ) {
        // A null title falls back to the localized view_all string resource.
        val title = viewAllCardTitle ?: stringResource(R.string.view_all)
        ViewAllCard(viewAllCardIcon, title, viewAllCardSubtitle, onViewAllClick)
    }
}
