/*
 * Content for the extra button in the playlist section header. It is a fixed-colour button
 * labelled Xtream, and clicking it sends the add-Xtream-playlist event.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

internal class PlaylistSectionButtonContent(private val viewModel: SettingsViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsButton(onClick = AddXtreamPlaylistAction(viewModel), containerColor = Color(0xFF1E5631), contentColor = Color.White, content = { Text("Xtream") })
    }
}
