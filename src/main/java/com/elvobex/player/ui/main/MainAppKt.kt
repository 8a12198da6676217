package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.item
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import androidx.tv.material3.MaterialTheme
import com.elvobex.player.R
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.StandardConfirmDialog
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

@Composable
private fun ChannelFailureHistoryDialog(
    channel: Channel,
    failures: List<StreamFailureEntity>,
    onDismiss: () -> Unit
) {
    // Stream id -> display name, falling back to "Stream <id>" when the stream has no name
    val streamNames = channel.streams.associate { it.id to (it.name ?: "Stream ${it.id}") }
    // With the platform default width off, fillMaxWidth(0.7f) below sizes the dialog to 70% of the
    // window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .background(Color(0xFF1E1E1E), RoundedCornerShape(12.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "⚠️ ${stringResource(R.string.failure_history_channel)}",
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = channel.name,
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Counts every stream and every failure, including those beyond the 20 rows listed
            // below.
            Text(
                text = stringResource(R.string.streams_failures_summary, channel.streams.size, failures.size),
                color = Color(0xFF888888),
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(16.dp))
            // An empty list shows a confirmation message instead of an empty list.
            if (failures.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "✓", color = Color(0xFF4CAF50), style = MaterialTheme.typography.headlineLarge)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(R.string.no_failures_recorded), color = Color.Gray, style = MaterialTheme.typography.bodyLarge)
                        Text(text = stringResource(R.string.no_channel_stream_errors), color = Color.Gray, style = MaterialTheme.typography.bodySmall)
                    }
                }
            } else {
                // The list scrolls inside a 350dp cap rather than growing with the number of
                // failures.
                TvLazyColumn(
                    modifier = Modifier.heightIn(max = 350.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Only the first 20 failures get rows. Keys use the failure id, so ids must be
                    // unique in the list, because lazy lists reject duplicate keys. A failure
                    // whose streamId is not among the channel's streams falls back to "Stream
                    // <id>".
                    items(failures.take(20), key = { it.id }) { failure ->
                        StreamFailureRow(
                            entity = failure,
                            streamName = streamNames[failure.streamId] ?: "Stream ${failure.streamId}"
                        )
                    }
                    // Overflow line for what take(20) dropped. For example, 27 failures give 20
                    // rows plus "... +7 more".
                    if (failures.size > 20) {
                        item {
                            Text(
                                text = "... +${failures.size - 20} more",
                                color = Color(0xFF7C8A99),
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // TV gets a focusable Button that D-pad navigation can reach. Phones and tablets get a
            // tappable box. Any other device type shows no close control, leaving only
            // onDismissRequest to close the dialog.
            when (LocalDeviceType.current) {
                DeviceType.TV -> {
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth(),
                        shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF333333),
                            contentColor = Color.White,
                            focusedContainerColor = Color(0xFF555555)
                        )
                    ) {
                        Text(stringResource(R.string.close))
                    }
                }
                DeviceType.MOBILE, DeviceType.TABLET -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF333333), RoundedCornerShape(8.dp))
                            .pointerInput(onDismiss) {
                                // pointerInput is keyed on onDismiss, so the tap detector restarts
                                // when the callback changes and never calls an old one.
                                detectTapGestures(onTap = { onDismiss() })
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(stringResource(R.string.close), color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                else -> {}
            }
        }
    }
}
@Composable
private fun ExitConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Cancelling the dialog calls onDismiss, and only the confirm action calls onConfirm.
    StandardConfirmDialog(
        title = stringResource(R.string.exit_title),
        message = stringResource(R.string.exit_message),
        onConfirm = onConfirm,
        onCancel = onDismiss,
        confirmText = stringResource(R.string.exit_confirm)
    )
}
