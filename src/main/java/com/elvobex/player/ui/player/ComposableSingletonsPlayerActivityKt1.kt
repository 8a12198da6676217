package com.elvobex.player.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvobex.player.R

/** List item header for the favorites section. */
internal val favoritesSectionHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.player_favorites_section),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color(0xFFFFD700),
        style = MaterialTheme.typography.labelSmall
    )
}
