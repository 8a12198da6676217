/*
 * Composable label that formats a minute count with the settings_recording_buffer_minutes string
 * resource and shows it in white.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R

internal class RecordingBufferMinutesLabel(private val minutes: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The minute count is passed as the format argument of that string resource.
        Text(
            text = stringResource(R.string.settings_recording_buffer_minutes, minutes),
            color = Color.White
        )
    }
}
