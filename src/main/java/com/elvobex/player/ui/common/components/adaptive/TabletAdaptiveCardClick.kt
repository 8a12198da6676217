/*
 * Wraps onClick as an Offset-taking tap handler that runs it only when enabled was true at
 * creation.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.ui.geometry.Offset

internal fun TabletAdaptiveCardClick(
    enabled: Boolean,
    onClick: () -> Unit
): (Offset) -> Unit {
    return {
        if (enabled) {
            onClick()
        }
    }
}
