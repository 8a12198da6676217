/*
 * Adapts onLongClick to an Offset-taking handler that ignores position and skips the call when
 * enabled is false.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.ui.geometry.Offset

internal fun TvAdaptiveCardLongClick(
    enabled: Boolean,
    onLongClick: () -> Unit
): (Offset) -> Unit {
    return {
        // The captured flag never changes, so toggling enabled requires rebuilding this handler.
        if (enabled) {
            onLongClick()
        }
    }
}
