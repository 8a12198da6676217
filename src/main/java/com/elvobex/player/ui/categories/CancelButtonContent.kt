/*
 * Supplies a cancel button's content as a row-scoped composable lambda: the localized cancel
 * string, drawn in white text.
 */
package com.elvobex.player.ui.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal val CancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel), color = Color.White)
}
