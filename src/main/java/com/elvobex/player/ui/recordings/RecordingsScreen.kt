/*
 * Shows the recordings screen from RecordingsViewModel's state. At the top is a header with back,
 * import, storage and settings actions. Below it come a filter row whose tabs get per-status
 * counts, an optional error banner, and a lazy list of the recordings returned by
 * getFilteredRecordings. The delete and move dialogs are composed after the main column, and only
 * while their flag is set and a selected recording exists. Each dialog keeps its own choice in
 * remembered state (whether to delete the file, or the target location) and passes it to the view
 * model only on confirm.
 */
package com.elvobex.player.ui.recordings

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.StorageInfo
import java.time.format.DateTimeFormatter

/**
 * Built once and shared by every card. DateTimeFormatter is immutable, and this pattern shows day,
 * month and time with no year.
 */
private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM HH:mm")

/**
 * Recordings: a filter row by status, the list of recordings with their actions, and the dialogs
 * for deleting, moving and storage.
 */
@Composable
fun RecordingsScreen(
    onBack: () -> Unit,
    onSettingsClick: () -> Unit,
    viewModel: RecordingsViewModel = hiltViewModel()
) {
    // The state is collected here and read throughout. Any change recomposes the whole screen,
    // including the filtered list below.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // Called on every recomposition. The counts come from the state's per-status lists, not from
    // this filtered list.
    val recordings = viewModel.getFilteredRecordings()
    val counts = FilterCounts(
        all = uiState.recordings.size,
        active = uiState.activeRecordings.size,
        scheduled = uiState.scheduledRecordings.size,
        completed = uiState.completedRecordings.size,
        failed = uiState.failedRecordings.size
    )
    // One callback is shared by all five tabs. Its argument is nullable, so a tab may pass null.
    val onFilterSelected: (RecordingStatus?) -> Unit = { viewModel.setStatusFilter(it) }

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF101014)).padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Button(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.recordings_back), tint = Color.White)
            }
            // The weight pushes the title block to take the spare width, which keeps the icon
            // buttons at the right.
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.recordings), style = MaterialTheme.typography.headlineSmall, color = Color.White)
                // The total is formatted by the view model's formatFileSize, the same formatter
                // the cards and dialogs use.
                Text(
                    stringResource(R.string.recordings_total_size, viewModel.formatFileSize(uiState.totalRecordingSize)),
                    color = Color.LightGray,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Import and storage only call into the view model. What they produce comes back
            // through uiState.
            Button(onClick = { viewModel.scanAndImportExternalRecordings() }) {
                Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.recordings_import), tint = Color.White)
            }
            Button(onClick = { viewModel.showStorageInfo() }) {
                Icon(Icons.Filled.Info, contentDescription = stringResource(R.string.recordings_storage), tint = Color.White)
            }
            Button(onClick = onSettingsClick) {
                Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.recordings_settings), tint = Color.White)
            }
        }
        // Each tab helper is built with the counts, the current filter and the callback, then
        // invoked with its item's scope.
        LazyRow(modifier = Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            item { FilterAllTab(counts, uiState.filterStatus, onFilterSelected)(this) }
            item { FilterRecordingTab(counts, uiState.filterStatus, onFilterSelected)(this) }
            item { FilterScheduledTab(counts, uiState.filterStatus, onFilterSelected)(this) }
            item { FilterCompletedTab(counts, uiState.filterStatus, onFilterSelected)(this) }
            item { RecordingFilterTabItem(counts, uiState.filterStatus, onFilterSelected)(this) }
        }
        // The banner shows while an error is set, and tapping it clears the error.
        uiState.error?.let { error ->
            Surface(onClick = { viewModel.clearError() }, modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                Text(error, color = Color(0xFFFF8A80), modifier = Modifier.padding(8.dp))
            }
        }
        // An empty list shows the loading text while isLoading is set, and the empty text
        // otherwise. The lazy list is composed only when there are items.
        if (recordings.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(if (uiState.isLoading) R.string.recordings_loading else R.string.recordings_empty),
                    color = Color.Gray
                )
            }
        } else {
            // Keys let the list keep each item's state when items move. When itemKey returns null,
            // the index is used instead.
            val itemKey = ItemKeyAt(RecordingIdKey, recordings)
            val itemContent = RecordingItemContent(recordings, viewModel, context)
            TvLazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(
                    recordings.size,
                    key = { index -> itemKey(index) ?: index },
                    contentType = ItemContentTypeAt(::NullContentType, recordings)
                ) { index -> itemContent(this, index) }
            }
        }
    }

    // Copying the selection into a local val lets the null check smart-cast, and every dialog
    // lambda uses this same snapshot.
    val selected = uiState.selectedRecording
    // Both conditions are needed. A set flag without a selected recording shows nothing.
    if (uiState.showDeleteConfirmation && selected != null) {
        DeleteRecordingDialog(
            recording = selected,
            onConfirm = { deleteFile -> viewModel.deleteRecording(selected, deleteFile) },
            onDismiss = { viewModel.hideDeleteConfirmation() }
        )
    }
    // Confirming closes the dialog before the move is started with the chosen location.
    if (uiState.showMoveDialog && selected != null) {
        MoveRecordingDialog(
            recording = selected,
            locations = uiState.moveStorageLocations,
            formatFileSize = viewModel::formatFileSize,
            isPortrait = isPortrait,
            onConfirm = { location ->
                viewModel.hideMoveDialog()
                viewModel.moveRecording(selected, location)
            },
            onDismiss = { viewModel.hideMoveDialog() }
        )
    }
    // Each location shows its free and total space. The usage bar is added only when totalSpace is
    // above zero, so a location reporting zero shows text alone.
    if (uiState.showStorageInfo) {
        AlertDialog(
            onDismissRequest = { viewModel.hideStorageInfo() },
            confirmButton = { TextButton(onClick = { viewModel.hideStorageInfo() }) { Text(stringResource(R.string.recordings_close)) } },
            title = { Text(stringResource(R.string.recordings_storage)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    uiState.storageInfo.forEach { info ->
                        Text("${info.name}: ${stringResource(R.string.recordings_free, viewModel.formatFileSize(info.freeSpace), viewModel.formatFileSize(info.totalSpace))}")
                        if (info.totalSpace > 0) {
                            LinearProgressIndicator(progress = StorageUsageFraction(info), modifier = Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        )
    }
}

/** One status tab of the filter row. */
@Composable
fun FilterTab(text: String, isSelected: Boolean, onClick: () -> Unit) {
    // Clipping the Surface rounds the tab's focus and click area.
    Surface(
        onClick = onClick,
        modifier = Modifier.clip(RoundedCornerShape(8.dp))
    ) {
        // The selected tab is marked by colour, weight and background together. The background
        // comes before the padding, so the highlight covers the padded area.
        Text(
            text = text,
            color = if (isSelected) Color(0xFFFFD700) else Color.White,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier
                .background(if (isSelected) Color(0xFF2A2A3A) else Color.Transparent)
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}

/** A recording with its status, times, size and the actions its status allows. */
@Composable
fun RecordingCard(
    recording: Recording,
    formatFileSize: (Long) -> String,
    hasPlayableFile: Boolean,
    actualFileSize: Long,
    thumbnailPath: String?,
    onPlay: () -> Unit,
    onStop: () -> Unit,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    onMove: () -> Unit
) {
    // Each of RECORDING, SCHEDULED and COMPLETED has its own colour. Every other status falls to
    // the last branch.
    val statusColor = when (recording.status) {
        RecordingStatus.RECORDING -> Color(0xFFE53935)
        RecordingStatus.SCHEDULED -> Color(0xFF1E88E5)
        RecordingStatus.COMPLETED -> Color(0xFF43A047)
        else -> Color(0xFF757575)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1E1E24))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The thumbnail is drawn as a block in the status colour; the path only says one exists.
        Box(
            modifier = Modifier
                .size(width = 96.dp, height = 54.dp)
                .background(if (thumbnailPath != null) statusColor.copy(alpha = 0.6f) else statusColor.copy(alpha = 0.25f))
        )
        // The title falls back to the channel name when there is no program title.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                recording.programTitle ?: recording.channelName,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Both times use the shared formatter, so a recording that spans midnight shows two
            // different days.
            Text(
                "${recording.channelName} · ${recording.startTime.format(dateFormatter)} - ${recording.endTime.format(dateFormatter)}",
                color = Color.LightGray,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1
            )
            // The size shown is the actualFileSize passed in, not a field of the recording. Status
            // and location print their enum names as they are.
            Text(
                "${recording.status.name} · ${formatFileSize(actualFileSize)} · ${recording.storageLocation.name}",
                color = statusColor,
                style = MaterialTheme.typography.labelSmall
            )
            // The error line appears only when an error is set, cut to one line.
            recording.error?.let { Text(it, color = Color(0xFFFF8A80), style = MaterialTheme.typography.labelSmall, maxLines = 1) }
        }
        // Play depends only on hasPlayableFile, so it can appear next to Stop or Cancel.
        if (hasPlayableFile) CardAction(stringResource(R.string.recordings_play), onPlay)
        // A recording in progress gets Stop and a scheduled one gets Cancel. Every other status
        // gets Delete, plus Move when a file path exists.
        when (recording.status) {
            RecordingStatus.RECORDING -> CardAction(stringResource(R.string.recordings_stop), onStop)
            RecordingStatus.SCHEDULED -> CardAction(stringResource(R.string.recordings_cancel), onCancel)
            else -> {
                if (recording.filePath != null) CardAction(stringResource(R.string.recordings_move), onMove)
                CardAction(stringResource(R.string.recordings_delete), onDelete)
            }
        }
    }
}

/**
 * Each card action is a TV button with a text label.
 */
@Composable
private fun CardAction(text: String, onClick: () -> Unit) {
    Button(onClick = onClick) { Text(text) }
}

/** A storage location with its free space; the current one is marked and can't be chosen. */
@Composable
fun StorageLocationContent(
    info: StorageInfo,
    isCurrentLocation: Boolean,
    isSelected: Boolean,
    formatFileSize: (Long) -> String,
    isPortrait: Boolean
) {
    // The free/total string uses the formatter passed in, and the current location's label gets a
    // suffix.
    val free = stringResource(R.string.recordings_free, formatFileSize(info.freeSpace), formatFileSize(info.totalSpace))
    val label = if (isCurrentLocation) "${info.name} (${stringResource(R.string.recordings_current)})" else info.name
    // Selection takes precedence: a location that is both current and selected gets the selected
    // colour.
    val color = when {
        isSelected -> Color(0xFFFFD700)
        isCurrentLocation -> Color.Gray
        else -> Color.White
    }
    // Portrait stacks name and free space. Landscape places them at the two ends of one row.
    if (isPortrait) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(label, color = color, fontWeight = FontWeight.Bold)
            Text(free, color = Color.LightGray, style = MaterialTheme.typography.labelSmall)
        }
    } else {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, color = color, fontWeight = FontWeight.Bold)
            Text(free, color = Color.LightGray, style = MaterialTheme.typography.labelSmall)
        }
    }
}

@Composable
private fun DeleteRecordingDialog(recording: Recording, onConfirm: (Boolean) -> Unit, onDismiss: () -> Unit) {
    // The choice defaults to deleting the file. Being remembered, it survives recomposition but
    // starts again at true each time the dialog is shown.
    val deleteFile = remember { mutableStateOf(true) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = DeleteRecordingConfirm(onConfirm, deleteFile)) { Text(stringResource(R.string.recordings_delete)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.recordings_close)) } },
        title = { Text(stringResource(R.string.recordings_delete_title)) },
        text = {
            Column {
                Text(recording.programTitle ?: recording.channelName)
                // Without a file path, the checkbox row is hidden and confirm still passes the
                // default true.
                if (recording.filePath != null) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.pointerInput(Unit) { deleteRecordingTap(deleteFile) }
                    ) {
                        // The new checked value is ignored. The toggle helper flips the shared
                        // state instead, like a tap on the row.
                        Checkbox(checked = deleteFile.value, onCheckedChange = { DeleteRecordingToggle(deleteFile)() })
                        Text(stringResource(R.string.recordings_delete_file))
                    }
                }
            }
        }
    )
}

@Composable
private fun MoveRecordingDialog(
    recording: Recording,
    locations: List<StorageInfo>,
    formatFileSize: (Long) -> String,
    isPortrait: Boolean,
    onConfirm: (StorageLocation) -> Unit,
    onDismiss: () -> Unit
) {
    // No location is chosen at first, so the Move button stays disabled until one is picked.
    val selectedLocation = remember { mutableStateOf<StorageLocation?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = MoveConfirm(selectedLocation, onConfirm), enabled = selectedLocation.value != null) {
                Text(stringResource(R.string.recordings_move))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.recordings_close)) } },
        title = { Text(stringResource(R.string.recordings_move_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A location counts as current when it equals the recording's storage location.
                // The select helper receives that flag along with the location.
                locations.forEach { info ->
                    val isCurrent = info.location == recording.storageLocation
                    // Portrait rows are taller, since the content there stacks two lines.
                    Surface(
                        onClick = MoveLocationSelect(isCurrent, info, selectedLocation),
                        modifier = Modifier.fillMaxWidth().height(if (isPortrait) 64.dp else 48.dp).width(320.dp)
                    ) {
                        // A row is highlighted when its location equals the one held in
                        // selectedLocation.
                        MoveStorageLocationContent(info, isCurrent, selectedLocation.value == info.location, formatFileSize, isPortrait)()
                    }
                }
            }
        }
    )
}
