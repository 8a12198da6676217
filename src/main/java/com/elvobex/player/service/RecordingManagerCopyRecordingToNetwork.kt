/*
 * Copies a local recording file to an SMB share through the receiver's repository, and can delete
 * the local file afterwards. Failures either come back as a failed Result from opening the stream
 * or are thrown, and each kind is turned into a Spanish user-facing message. The function never
 * throws for Exception subclasses.
 */
package com.elvobex.player.service

import android.util.Log
import com.elvobex.player.domain.model.SmbConfig
import java.io.File

/**
 * Copy a local recording to network storage.
 * Optionally delete the local file after successful copy.
 *
 * @param smbConfig Network configuration
 * @param networkPath Destination path on the network share
 * @param deleteAfterCopy Whether to delete the local file after copying
 * @return Result indicating success or failure
 */
suspend fun RecordingManager.copyRecordingToNetwork(
    smbConfig: SmbConfig,
    networkPath: String,
    deleteAfterCopy: Boolean,
    localFile: File
): Result<Unit> {
    // Exceptions thrown while opening, copying or deleting all land in the catch below, which uses
    // its own message mapping.
    return try {
        val outputResult = smbRepository.smbService.openOutputStream(smbConfig, networkPath)
        if (outputResult.isFailure) {
            val error = outputResult.exceptionOrNull()
            Log.e("RecordingManager", "Failed to open network output stream for copy: ${error?.message}", error)
            // Conditions are checked in order and the first match wins, so a message containing
            // both "STATUS_ACCESS_DENIED" and "timeout" yields the access-denied text.
            val errorMessage = when {
                error?.message?.contains("STATUS_LOGON_FAILURE") == true -> "Credenciales incorrectas para el servidor ${smbConfig.host}"
                error?.message?.contains("STATUS_BAD_NETWORK_NAME") == true -> "Recurso compartido '${smbConfig.shareName}' no encontrado en ${smbConfig.host}"
                error?.message?.contains("STATUS_ACCESS_DENIED") == true -> "Acceso denegado al servidor ${smbConfig.host}"
                error?.message?.contains("STATUS_OBJECT_PATH_NOT_FOUND") == true -> "No se pudo crear la carpeta de grabaciones en el servidor"
                error?.message?.contains("UnknownHostException") == true -> "Servidor ${smbConfig.host} no encontrado"
                error?.message?.contains("ConnectException") == true -> "No se puede conectar al servidor ${smbConfig.host}"
                error?.message?.contains("timeout") == true -> "Tiempo de espera agotado conectando a ${smbConfig.host}"
                else -> "Error de conexión: ${error?.message ?: "desconocido"}"
            }
            // This return sits inside the try, so it skips the catch mapping and returns its
            // message directly.
            return Result.failure(Exception(errorMessage))
        }

        // Copy file contents
        val outputStream = outputResult.getOrNull()
        if (outputStream != null) {
            // The nested use blocks close the input first and then the network output, including
            // when copyTo throws.
            outputStream.use { output ->
                localFile.inputStream().use { input ->
                    val bytesCopied = input.copyTo(output, bufferSize = 64 * 1024)
                    Log.d("RecordingManager", "Copied $bytesCopied bytes to network")
                }
            }
        }

        // Delete local file if requested
        if (deleteAfterCopy) {
            // Deletion is reached only after the copy finished without throwing.
            localFile.delete()
            Log.d("RecordingManager", "Deleted local file after copy")
        }

        Log.i("RecordingManager", "Successfully copied recording to network")
        Result.success(Unit)
    } catch (e: Exception) {
        Log.e("RecordingManager", "Failed to copy recording to network: ${e.message}", e)
        val errorMessage = when {
            e.message?.contains("STATUS_LOGON_FAILURE") == true -> "Credenciales incorrectas para el servidor ${smbConfig.host}"
            e.message?.contains("STATUS_ACCESS_DENIED") == true -> "Acceso denegado al escribir en el servidor"
            // Either substring selects the no-space message.
            e.message?.contains("disk full") == true || e.message?.contains("space") == true -> "No hay espacio suficiente en el servidor"
            else -> "Error al copiar: ${e.message ?: "desconocido"}"
        }
        // Only the mapped text is returned, while the original exception is logged above.
        Result.failure(Exception(errorMessage))
    }
}
