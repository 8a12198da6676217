package com.elvobex.player.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.ui.common.components.DialogSize
import com.elvobex.player.ui.common.components.OptionsDialog
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.OptionButton
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import kotlinx.coroutines.delay

/**
 * Resume playback dialog
 */
@Composable
private fun ResumePlaybackDialog(
    watchProgressMs: Long,
    onContinue: () -> Unit,
    onStartOver: () -> Unit,
    onDismiss: () -> Unit
) {
    // Format watch progress for display (m:ss, or h:mm:ss when at least an hour)
    val watchProgressDisplay = remember(watchProgressMs) {
        // Integer division drops the sub-second remainder, so 59,999 ms shows as "0:59".
        val totalSeconds = watchProgressMs / 1000
        val hours = totalSeconds / 3600
        // For example, 3,725,400 ms is 3,725 s, which gives 1 h, 2 min, 5 s and displays as
        // "1:02:05".
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        
        // Minutes are not zero-padded when under an hour, so 65,000 ms shows as "1:05".
        if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%d:%02d".format(minutes, seconds)
        }
    }
    
    // Focus request for Continue button
    val continueFocusRequester = remember { FocusRequester() }
    
    // Get device type to determine if we should focus
    val deviceType = LocalDeviceType.current
    
    // Auto-focus Continue button when dialog opens (TV only)
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the dialog enters composition and is
        // not rerun if the device type changes.
        if (deviceType == com.elvobex.player.ui.common.device.DeviceType.TV) {
            // The short delay gives the dialog time to lay out, so the Continue button's focus
            // requester is attached before focus is requested.
            delay(300)
            try {
                // This throws if the requester is not attached to any node; the catch keeps the
                // dialog open without initial focus.
                continueFocusRequester.requestFocus()
            } catch (e: Exception) {
                // Focus request failed, silently ignore
            }
        }
    }

    OptionsDialog(
        onDismiss = onDismiss,
        size = DialogSize.WRAP_CONTENT,
        title = stringResource(R.string.resume_dialog_title),
        content = {
            Text(
                text = stringResource(R.string.resume_dialog_message, watchProgressDisplay),
                style = MaterialTheme.typography.bodyLarge,
                color = Color.White.copy(alpha = 0.8f),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
        },
        buttons = {
            OptionButton(
                text = "▶️ ${stringResource(R.string.resume_dialog_continue)}",
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
                style = DialogButtonStyle.PRIMARY,
                focusRequester = continueFocusRequester
            )
            
            OptionButton(
                text = "🔄 ${stringResource(R.string.resume_dialog_start_over)}",
                onClick = onStartOver,
                modifier = Modifier.fillMaxWidth(),
                style = DialogButtonStyle.SECONDARY
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            OptionButton(
                text = "❌ ${stringResource(R.string.cancel)}",
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                style = DialogButtonStyle.CANCEL
            )
        }
    )
}
