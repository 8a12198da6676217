/*
 * Holds one composable lambda that takes a loading flag and uses it to choose which leading
 * indicator to draw.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

object ComposableSingletonsSearchBarKt {
    // Leading search indicator: spinner while loading, magnifier otherwise
    internal var lambda_1: @Composable (Boolean) -> Unit = { isLoading ->
        if (isLoading) {
            // A true flag draws a 24 dp spinner with a 2 dp stroke. No progress value is passed,
            // so the spinner animates indeterminately.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp),
                color = Color(0xFFE50914),
                strokeWidth = 2.dp
            )
        } else {
            // A false flag draws the magnifier glyph in bodyLarge style, so its size follows the
            // theme typography.
            Text(
                text = "🔍",
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
