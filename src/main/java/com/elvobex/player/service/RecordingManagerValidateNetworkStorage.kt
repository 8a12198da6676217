package com.elvobex.player.service

import android.util.Log
import com.elvobex.player.data.smb.SmbService
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbConnectionResult

/**
 * Validate that we can write to the network storage.
 * Creates a test file and then deletes it.
 *
 * @param smbConfig Network configuration
 * @return null if validation passed, or an error message if failed
 */
suspend fun validateNetworkStorage(smbService: SmbService, smbConfig: SmbConfig): String? {
    return try {
        // First test basic connection
        val connectionResult = smbService.testConnection(smbConfig)
        if (connectionResult is SmbConnectionResult.Error) {
            return "No se puede conectar al servidor: ${connectionResult.message}"
        }
        // A connection still in progress is reported as not ready, not as passing.
        if (connectionResult is SmbConnectionResult.Connecting) {
            return "Conexión en progreso..."
        }

        // Try to create and delete a test file to verify write permissions
        val testPath = "elvobex\\.elvobex_write_test_${System.currentTimeMillis()}"
        val outputResult = smbService.openOutputStream(smbConfig, testPath)
        if (outputResult.isFailure) {
            val error = outputResult.exceptionOrNull()
            return "No se puede escribir en el servidor: ${error?.message}"
        }

        // Write test data and close the output stream
        outputResult.getOrNull()?.use { stream ->
            stream.write("test".toByteArray())
        }

        // Delete the test file
        val deleteResult = smbService.deleteFile(smbConfig, testPath)
        // A failed delete only logs a warning, because the write already proved access.
        if (deleteResult.isFailure) {
            Log.w("RecordingManager", "Could not delete test file, but write succeeded")
        }

        Log.d("RecordingManager", "Network write validation passed for: ${smbConfig.host}")
        null // Validation passed
    } catch (e: Exception) {
        Log.e("RecordingManager", "Network write validation failed", e)
        "Error de red: ${e.message}"
    }
}
