/*
 * Provides one BoxScope composable lambda that draws the view_all string resource at 14 sp in the
 * theme's primary color. The text is looked up during composition, so it follows the current
 * locale. The 12 by 6 dp padding sets the space around the label.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R

object ComposableSingletonsContentRowKt {
    // "View all" button label
    internal var lambda_1: @Composable BoxScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            text = stringResource(R.string.view_all),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp
        )
    }
}
