package com.elvobex.player.service

import android.util.Log
import com.elvobex.player.data.smb.SmbOutputStream
import com.elvobex.player.domain.model.SmbConfig

/**
 * Get an output stream for writing recording data to the network.
 *
 * @param smbConfig Network configuration
 * @param filePath Destination path on the network share
 * @return SmbOutputStream or null if failed
 */
suspend fun RecordingManager.getNetworkRecordingOutputStream(
    smbConfig: SmbConfig,
    filePath: String
): SmbOutputStream? {
    // Both a failed Result and a thrown exception become null, so callers cannot tell the reason;
    // it is only logged.
    return try {
        val result = smbRepository.smbService.openOutputStream(smbConfig, filePath)
        if (result.isFailure) {
            Log.e("RecordingManager", "Failed to open SMB output stream: ${result.exceptionOrNull()?.message}")
            return null
        }
        // The caller owns the returned stream and must close it.
        result.getOrNull()
    } catch (e: Exception) {
        Log.e("RecordingManager", "Exception opening SMB output stream", e)
        null
    }
}
