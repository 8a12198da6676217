package com.elvobex.player.data.backup

import android.net.Uri
import android.util.Log
import com.elvobex.player.domain.model.backup.ImportResult
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BackupRepository.importBackupFromUri(uri: Uri): ImportResult = withContext(Dispatchers.IO) {
    try {
        Log.d("BackupRepository", "Starting backup import from URI: $uri")
        
        // ContentResolver returns null when the provider cannot open the uri. That case returns an
        // Error without throwing. Otherwise the stream is closed by use once all bytes are read.
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream == null) {
            return@withContext ImportResult.Error("No se pudo abrir el archivo")
        }
        
        // Leer todo el contenido del archivo
        val fileBytes = inputStream.use { it.readBytes() }
        
        Log.d("BackupRepository", "Read ${fileBytes.size} bytes from URI")
        
        // Primero validar el formato del archivo sin consumir el archivo original
        val (validFormat, formatError) = backupSerializer.validateBytes(fileBytes)
        // The raw bytes are checked first. Content validation and the import each read a fresh
        // ByteArrayInputStream, so nothing is consumed before the import and a failed check
        // returns before anything is imported.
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
        Log.e("BackupRepository", "Failed to import backup from URI", e)
        
        // This is the same mapping as the stream import. GZIP is checked before JSON, and a null
        // message yields the generic text.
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
