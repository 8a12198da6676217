package com.elvobex.player.ui.vod

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.tv.material3.MaterialTheme as TvMaterialTheme
import androidx.tv.material3.Text

/**
 * Etiqueta de una pestaña de VodTabRow, emitida dentro del contenido (RowScope) de la pestaña;
 * se muestra en negrita si es la pestaña seleccionada.
 */
@Composable
internal fun RowScope.VodTabLabel(tab: VodTab, selectedTab: VodTab) {
    Text(
        text = when (tab) {
            VodTab.MOVIES -> "🎬 Películas"
            VodTab.SERIES -> "📺 Series"
        },
        fontWeight = if (tab == selectedTab) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        },
        style = TvMaterialTheme.typography.titleMedium
    )
}
