/*
 * Supplies two parameterless composable lambdas that read no state, so each draws the same output
 * on every composition. The first is gray placeholder text and the second is a gray Clear icon
 * whose content description is exposed to accessibility services.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

object ComposableSingletonsChannelStreamsDialogKt {
    // Search field placeholder
    internal var lambda_1: @Composable () -> Unit = {
        Text(
            text = "🔍 Buscar streams...",
            color = Color.Gray
        )
    }

    // Clear-search icon
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = "Limpiar búsqueda",
            tint = Color.Gray
        )
    }
}
