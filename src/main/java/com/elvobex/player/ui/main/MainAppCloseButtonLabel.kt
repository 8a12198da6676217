/*
 * Close-button label using TV Material Text and typography rather than the phone Material3 ones.
 */
package com.elvobex.player.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R

/**
 * The RowScope receiver lets this lambda fill a row-based button content slot directly; the 4 dp
 * vertical padding adds height around the text.
 */
internal val MainAppCloseButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.close),
        modifier = Modifier.padding(vertical = 4.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}
