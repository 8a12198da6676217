/*
 * Draws one option button per list index for an AutoMarkWatchedMode, marking the current mode as
 * selected and reporting clicks to the callback.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

class ModeItemContent(
    private val items: List<*>,
    private val autoMarkWatchedMode: AutoMarkWatchedMode,
    private val onAutoMarkWatchedModeChange: (AutoMarkWatchedMode) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Items are untyped, so each is cast, and an element of another type throws
        // ClassCastException.
        val item = items[index] as AutoMarkWatchedMode
        val isSelected = item == autoMarkWatchedMode
        // Selection comes from the constructor's mode, so a click shows only once the caller
        // supplies the new mode.
        OptionButton(
            onClick = { onAutoMarkWatchedModeChange(item) },
            selected = isSelected,
            content = {
                androidx.tv.material3.Text(
                    text = when (item) {
                        // The when has no else branch, so any new enum constant needs a label
                        // here.
                        AutoMarkWatchedMode.PERCENTAGE -> stringResource(R.string.settings_auto_mark_mode_percentage)
                        AutoMarkWatchedMode.SECONDS -> stringResource(R.string.settings_auto_mark_mode_seconds)
                    },
                    color = Color.White,
                )
            },
        )
    }
}
