/*
 * Supplies the hide-category button's content as a row-scoped composable lambda: the localized
 * hide_category string, drawn in white text.
 */
package com.elvobex.player.ui.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

internal val HideCategoryButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.hide_category), color = Color.White)
}
