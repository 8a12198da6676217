/*
 * Renders one row of a TV lazy list of failover behaviors. The index picks a behavior from items,
 * and an OptionButton shows that behavior's localized label in white. The button is marked
 * selected when the behavior equals the current one, and a click passes the behavior to the change
 * callback.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.FailoverBehavior

/**
 * One failover behavior option: a button with the behavior's localized label, selected
 * when it is the current behavior.
 */
internal class FailoverBehaviorItem(
    private val items: List<FailoverBehavior>,
    private val failoverBehavior: FailoverBehavior,
    private val onFailoverBehaviorChange: (FailoverBehavior) -> Unit,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Index must fall within items, or the list lookup throws.
        val behavior = items[index]
        OptionButton(
            selected = behavior == failoverBehavior,
            onClick = { onFailoverBehaviorChange(behavior) },
        ) {
            // The when covers each constant of FailoverBehavior, so adding a constant stops
            // compiling until it gets a label string here.
            Text(
                text = when (behavior) {
                    FailoverBehavior.AUTOMATIC -> stringResource(R.string.failover_automatic)
                    FailoverBehavior.ASK_USER -> stringResource(R.string.failover_ask_user)
                    FailoverBehavior.DISABLED -> stringResource(R.string.failover_disabled)
                },
                color = Color.White
            )
        }
    }
}
