package com.elvobex.player.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.elvobex.player.R

/**
 * Each lambda here is created once, when the object is first used, and then shared, so every
 * caller gets the same instance instead of a new allocation.
 */
internal object ComposableSingletonsSearchScreenKt {
    // Horizontal gap between items in the search rows
    internal val `lambda-1`: @Composable TvLazyListItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(8.dp))
    }

    // Label of the "clear all" action in the search history
    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_clear_all),
            color = Color.Gray
        )
    }
}
