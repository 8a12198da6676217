/*
 * Holds four composable lambdas as top-level values for the EPG screen: a white refresh icon, a
 * thin gold divider for a lazy TV list, a "loading more" placeholder row and a centred "no
 * schedule" message. Each lambda reads its text from string resources at composition.
 */
package com.elvobex.player.ui.epg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R

/**
 * The refresh label doubles as the icon's accessibility description, so it follows the app's
 * locale.
 */
internal val lambda_1: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Refresh,
        contentDescription = stringResource(R.string.action_refresh),
        tint = Color.White
    )
}

/**
 * Draws a 4dp full-width bar whose gold gradient runs from 30% alpha at each edge to full opacity
 * in the middle.
 */
internal val lambda_2: @Composable TvLazyListItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
            .background(
                Brush.horizontalGradient(listOf(Color(0xFFFFD700).copy(alpha = 0.3f), Color(0xFFFFD700), Color(0xFFFFD700).copy(alpha = 0.3f)))
            )
    )
}

/**
 * The height is fixed to CHANNEL_ROW_HEIGHT before padding, so the 16dp padding sits inside that
 * height.
 */
internal val lambda_3: @Composable TvLazyListItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CHANNEL_ROW_HEIGHT)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(stringResource(R.string.epg_loading_more), color = Color.Gray)
    }
}

/**
 * Fills all available space so the message is centred in the whole area.
 */
internal val lambda_4: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(stringResource(R.string.epg_no_schedule), color = Color.Gray, style = MaterialTheme.typography.labelSmall)
    }
}
