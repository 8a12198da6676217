package com.elvobex.player.data.backup

import android.util.Log
import com.elvobex.player.domain.model.backup.ImportResult
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the whole stream into memory so the same bytes can be validated twice and then imported.
 * The caller's stream is not closed here.
 */
suspend fun BackupRepository.importBackupFromStream(inputStream: InputStream): ImportResult = withContext(Dispatchers.IO) {
    try {
        Log.d("BackupRepository", "Starting backup import from stream")
        
        // Leer todo el contenido del archivo
        val fileBytes = inputStream.readBytes()
        
        Log.d("BackupRepository", "Read ${fileBytes.size} bytes from stream")
        
        // Primero validar el formato del archivo sin consumir el archivo original
        val (validFormat, formatError) = backupSerializer.validateBytes(fileBytes)
        // A format failure returns before content validation or any import runs. Each later step
        // gets its own ByteArrayInputStream over the same array.
        if (!validFormat) {
            Log.w("BackupRepository", "File format validation failed: $formatError")
            return@withContext ImportResult.ValidationError(
                formatError ?: "El archivo no es un backup válido",
                listOfNotNull(formatError)
            )
        }
        
        // Validar el contenido
        val (validContent, contentError) = ByteArrayInputStream(fileBytes).use { bais ->
            backupSerializer.validate(bais)
        }
        if (!validContent) {
            Log.w("BackupRepository", "Content validation failed: $contentError")
            return@withContext ImportResult.ValidationError(
                contentError ?: "Archivo de backup inválido",
                listOfNotNull(contentError)
            )
        }
        
        Log.d("BackupRepository", "Validation passed, starting import...")
        
        // Importar desde un nuevo stream con los mismos bytes
        ByteArrayInputStream(fileBytes).use { bais ->
            importBackupInternal(bais)
        }
        
    } catch (e: Exception) {
        Log.e("BackupRepository", "Failed to import backup from stream", e)
        
        // Messages are matched by text. GZIP is tested first, so a message naming both maps to the
        // invalid-backup text. A null message falls through to the generic branch.
        val errorMessage = when {
            e.message?.contains("GZIP", ignoreCase = true) == true -> 
                "El archivo no es un backup válido de ElvoBex"
            e.message?.contains("JSON", ignoreCase = true) == true -> 
                "El archivo de backup está corrupto"
            else -> "Error al importar: ${e.message}"
        }
        
        ImportResult.Error(errorMessage, e)
    }
}
