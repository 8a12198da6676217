/*
 * Shows one guide programme in a medium options dialog. A header gives the channel name, start and
 * end times with the duration, the category, and the description. Text from the guide passes
 * through HtmlUtils before display. Below the header come the action buttons: watching and linking
 * a stream always appear, and recording appears only when a record callback is given.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.OptionButton
import com.elvobex.player.util.HtmlUtils
import java.time.format.DateTimeFormatter

/**
 * A programme of a channel's guide: its title, time, category and description, with watching
 * the channel, recording the programme (when [onRecord] is given) and linking a stream to the
 * channel.
 */
@Composable
fun ProgramDetailsDialog(
    program: EpgProgram,
    channel: Channel,
    onDismiss: () -> Unit,
    onWatch: () -> Unit,
    onRecord: (() -> Unit)?,
    onLinkStream: () -> Unit
) {
    // Both formatters are remembered, so they are built once per dialog. The start uses short day
    // name, day number, short month and 24-hour time; the end uses only the hour and minute.
    val timeFormatter = remember { DateTimeFormatter.ofPattern("EEE d MMM, HH:mm") }
    val hourFormatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
    OptionsDialog(
        onDismiss = onDismiss,
        size = DialogSize.MEDIUM,
        title = HtmlUtils.cleanEpgText(program.title),
        showCloseButton = true,
        header = {
            Text(
                text = "${channel.name} · ${program.startTime.format(timeFormatter)} – " +
                    "${program.endTime.format(hourFormatter)} (${program.durationMinutes} min)",
                color = Color(0xFFB0BEC5),
                style = MaterialTheme.typography.bodyMedium
            )
            program.category?.let {
                // The category line is shown only when the programme has one.
                Text(text = it, color = Color(0xFF90CAF9), style = MaterialTheme.typography.bodySmall)
            }
            program.description?.takeIf { it.isNotBlank() }?.let {
                // A description that is null or blank is left out. Otherwise it is cleaned first
                // and then parsed for shortcodes, in that order.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = HtmlUtils.parseShortcodes(HtmlUtils.cleanEpgText(it)),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    ) {
        OptionButton(
            text = "▶️ " + stringResource(R.string.program_watch),
            onClick = onWatch,
            modifier = Modifier.fillMaxWidth()
        )
        // With a null onRecord, no record button is shown, leaving only watch and link.
        onRecord?.let {
            OptionButton(
                text = "🔴 " + stringResource(R.string.program_record),
                onClick = it,
                style = DialogButtonStyle.DESTRUCTIVE,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Always shown, in the secondary style, below watch and record.
        OptionButton(
            text = "🔗 " + stringResource(R.string.program_link_stream),
            onClick = onLinkStream,
            style = DialogButtonStyle.SECONDARY,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
