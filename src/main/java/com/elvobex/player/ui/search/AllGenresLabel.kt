/*
 * Composable label for the all-genres choice. Its text color depends on a selection flag fixed at
 * construction and on a focus state read on each recomposition.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R

internal class AllGenresLabel(
    private val allGenresSelected: Boolean,
    private val isFocused: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(R.string.search_all_genres),
            color = if (allGenresSelected || isFocused.value) Color(0xFF1A1A1A) else Color.White,
            maxLines = 1
        )
    }
}
