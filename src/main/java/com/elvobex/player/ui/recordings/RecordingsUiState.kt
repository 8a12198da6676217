/*
 * Immutable screen state for a recordings list: all recordings plus per-status sublists, loading
 * and error fields, dialog toggles, storage details and an optional status filter.
 */
package com.elvobex.player.ui.recordings

import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.service.StorageInfo

/**
 * The defaults have isLoading true and every list empty, so a new instance reads as still loading
 * rather than as an empty library; filterStatus null applies no status filter.
 */
data class RecordingsUiState(
    val recordings: List<Recording> = emptyList(),
    val activeRecordings: List<Recording> = emptyList(),
    val scheduledRecordings: List<Recording> = emptyList(),
    val completedRecordings: List<Recording> = emptyList(),
    val failedRecordings: List<Recording> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val selectedRecording: Recording? = null,
    val showDeleteConfirmation: Boolean = false,
    val showMoveDialog: Boolean = false,
    val showStorageInfo: Boolean = false,
    val storageInfo: List<StorageInfo> = emptyList(),
    val moveStorageLocations: List<StorageInfo> = emptyList(),
    val filterStatus: RecordingStatus? = null,
    val totalRecordingSize: Long = 0
)
