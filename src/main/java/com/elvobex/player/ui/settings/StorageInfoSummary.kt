/*
 * Draws a horizontally centered column that summarizes one storage entry: an icon picked by
 * location, the entry name clipped to one line, and a gray size line.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.StorageInfo

internal class StorageInfoSummary(private val info: StorageInfo) {
    @Composable
    operator fun invoke() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The when expression has no else branch, so it must cover every StorageLocation
            // value, and a new enum value stops compilation here until it gets an icon.
            val icon = when (info.location) {
                StorageLocation.INTERNAL -> "💾"
                StorageLocation.EXTERNAL -> "📱"
                StorageLocation.USB -> "🔌"
                StorageLocation.NETWORK -> "🌐"
            }
            Text(icon, color = Color.White, style = MaterialTheme.typography.titleLarge)
            Text(info.name, color = Color.White, maxLines = 1, style = MaterialTheme.typography.labelSmall)
            // Network entries show a server count instead of free space, so networkServerCount 3
            // gives "3 server(s)". Other locations show formatted freeSpace followed by " free".
            val sizeInfo = if (info.location == StorageLocation.NETWORK) {
                info.networkServerCount.toString() + " server(s)"
            } else {
                formatStorageSize(info.freeSpace) + " free"
            }
            Text(sizeInfo, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
        }
    }
}
