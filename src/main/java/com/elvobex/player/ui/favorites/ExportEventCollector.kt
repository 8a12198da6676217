/*
 * Handles favorites events. ExportReady stores its JSON in the shared pendingExportData state and
 * then opens the launcher with a suggested file name. ShowMessage shows a long toast, and other
 * events do nothing. The launcher receives only the name, so the JSON is passed on through the
 * shared state.
 */
package com.elvobex.player.ui.favorites

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles favorites events: stores export data and opens the file picker,
 * or shows a message as a toast.
 */
internal class ExportEventCollector(
    private val exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val pendingExportData: MutableState<String?>,
) : FlowCollector<FavoritesEvent> {
    override suspend fun emit(event: FavoritesEvent) {
        when (event) {
            is FavoritesEvent.ExportReady -> {
                // This is set before launching, so the data is already in place when the launcher
                // returns its result.
                pendingExportData.value = event.jsonData
                // The name stamp uses the device's current local time as eight date digits, an
                // underscore, and four digits of 24-hour time.
                val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()) .format(Date())
                exportLauncher.launch("elvobex_favorites_$timestamp.json")
            }
            is FavoritesEvent.ShowMessage ->
                Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }
}
