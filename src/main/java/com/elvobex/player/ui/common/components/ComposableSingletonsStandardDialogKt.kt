/*
 * Holds two composable lambdas for a dialog. One runs in a ColumnScope and draws the close
 * button's contents, and the other draws nothing.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

object ComposableSingletonsStandardDialogKt {
    // Close button content
    internal var lambda_1: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "✕",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

    /**
     * The empty body emits no UI, so any place that renders this lambda stays blank.
     */
    internal var lambda_2: @Composable () -> Unit = {}
}
