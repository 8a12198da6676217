package com.elvobex.player.domain.usecase

import android.util.Log

import com.elvobex.player.data.remote.parser.M3uParseResult
import com.elvobex.player.data.remote.parser.M3uParser
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.StreamRepository

import java.time.Instant

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Caso de uso para importar una playlist M3U desde URL o archivo local.
 *
 * Orquesta el flujo completo:
 * 1. Descarga (URL): OkHttp request → InputStream
 *    Lectura (Archivo): FileInputStream desde la ruta del archivo
 * 2. Parseo: Procesa el InputStream con M3uParser en memoria
 * 3. Persistencia:
 *    - Crea el registro de Playlist
 *    - Usa bulkUpsertWithMerge para streams (preserva datos del usuario)
 *
 * M3UImport Optimization:
 * - Acepta InputStream directamente desde URL o archivo local
 * - Pre-carga categorías en un mapa para O(1) lookups
 *
 * Maneja errores: Result<ImportResult> pattern
 */
class ImportPlaylistUseCase(
    private val m3uParser: M3uParser,
    private val playlistRepository: PlaylistRepository,
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository,
    private val categoryRepository: CategoryRepository,
    private val okHttpClient: OkHttpClient
) {

    // State para progreso
    private val _importState = MutableStateFlow<ImportState>(ImportState.Idle)
    /**
     * This is a read-only view, so only this class changes the state.
     */
    val importState: Flow<ImportState> = _importState.asStateFlow()

    /**
     * Compara dos strings usando distancia de Levenshtein normalizada.
     * Retorna un valor entre 0.0 (completamente diferentes) y 1.0 (idénticos).
     */
    private fun calculateSimilarity(s1: String, s2: String): Double {
        // The equality check must come first. Two empty strings then return 1.0 and never reach
        // the division by a maxLen of 0.
        if (s1 == s2) return 1.0
        if (s1.isEmpty() || s2.isEmpty()) return 0.0
        val maxLen = maxOf(s1.length, s2.length)
        val dist = levenshteinDistance(s1, s2)
        // Example: "kitten" vs "sitting" has distance 3 and maxLen 7, so the score is 1 - 3/7 ≈
        // 0.57. For a 10-character name, one edit scores 0.9 and two edits score 0.8.
        return 1.0 - dist.toDouble() / maxLen
    }

    /**
     * Calcula la distancia de Levenshtein entre dos strings.
     * Implementación iterativa con programación dinámica.
     */
    private fun levenshteinDistance(s1: String, s2: String): Int {
        val m = s1.length
        val n = s2.length
        val dp = Array(m + 1) { IntArray(n + 1) }
        for (i in 0..m) dp[i][0] = i
        for (j in 0..n) dp[0][j] = j
        for (i in 1..m) {
            for (j in 1..n) {
                val cost = if (s1[i - 1] == s2[j - 1]) 0 else 1
                dp[i][j] = minOf(
                    dp[i - 1][j] + 1,
                    dp[i][j - 1] + 1,
                    dp[i - 1][j - 1] + cost
                )
            }
        }
        return dp[m][n]
    }

    /**
     * Normaliza un nombre de canal para comparación:
     * - Convierte a minúsculas
     * - Elimina espacios redundantes
     * - Elimina marcadores comunes (HD, SD, 4K, UHD, +, etc.)
     */
    private fun normalizeChannelName(name: String): String {
        // Example: "ESPN HD+" becomes "espn". The letter markers only match as whole words, so
        // letters inside a name stay.
        return name
            .lowercase()
            .replace(Regex("""\s*\b(hd|sd|fhd|4k|uhd|hevc|h\.?264|h\.?265)\b\s*""", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("""\s*(\+|\bplus\b)\s*"""), " ")
            .replace(Regex("""\s+"""), " ")
            .trim()
    }

    /**
     * Busca un canal coincidente por tvg-id con fallback a nombre.
     * Estrategia:
     * 1. Si hay tvg-id, buscar canal con mismo tvg-id
     * 2. Si no, buscar canal con nombre similar (>=85%)
     * 3. Retorna el primer canal que coincida, o null si no hay match
     */
    private fun findMatchingChannel(
        streamName: String,
        tvgId: String?,
        allChannels: List<Channel>
    ): Channel? {
        // Primera opción: tvg-id exacto
        if (!tvgId.isNullOrBlank()) {
            // tvg-id is compared case-insensitively. A channel with a null tvgId never matches
            // here, and the first match in list order is returned.
            val tvgMatch = allChannels.find { it.tvgId?.equals(tvgId, ignoreCase = true) == true }
            if (tvgMatch != null) return tvgMatch
        }

        // Segunda opción: nombre similar (>=85%)
        val normalizedStreamName = normalizeChannelName(streamName)
        // Every channel name is normalized again for every stream source. The cost grows with
        // streams × channels × name length squared.
        for (channel in allChannels) {
            val normalizedChannelName = normalizeChannelName(channel.name)
            val similarity = calculateSimilarity(normalizedStreamName, normalizedChannelName)
            // The first channel that reaches 0.85 wins, not the most similar one. List order
            // therefore decides ties.
            if (similarity >= 0.85) {
                return channel
            }
        }

        return null
    }

    /**
     * Procesa datos M3U comunes: crea Playlist, pre-carga categorías, procesa streams y guarda en BD.
     * Compartido entre importFromUrl e importFromFile.
     */
    private suspend fun savePlaylistData(
        result: M3uParseResult,
        sourceUrl: String,
        name: String,
        autoAssociate: Boolean
    ): Result<ImportResult> {
        return try {
            _importState.update { ImportState.Saving(0, 0) }

            // 2. Crear el Playlist con metadatos
            // A playlist stored under this URL keeps what the import doesn't set (its auto update,
            // interval and credentials).
            val stored = playlistRepository.getPlaylistByUrl(sourceUrl).getOrNull()
            val playlist = (stored ?: Playlist(name = name)).copy(
                name = name,
                url = sourceUrl,
                type = PlaylistType.fromUrl(sourceUrl),
                lastUpdatedAt = Instant.now(),
                channelCount = result.channels.size
            )
            // getOrThrow sends a failure to the catch below, which sets Error. Nothing in this
            // method removes a playlist that was already saved when a later step fails.
            val savedPlaylistId = playlistRepository.savePlaylist(playlist).getOrThrow()

            // 3. Pre-cargar categorías en HashMap para O(1) lookups
            val categoryMap = mutableMapOf<String, Long>()
            // Entries without groupTitle get no category. distinct() keeps the first-seen order.
            val uniqueCategories = result.channels.mapNotNull { it.groupTitle }.distinct()

            for (categoryName in uniqueCategories) {
                // This rescans all entries for each category, so the cost is categories × entries.
                val channelCount = result.channels.count { it.groupTitle == categoryName }
                // A group already stored (an earlier import) is reused, so a re-import adds none.
                val categoryId = categoryRepository
                    .getOrCreateCategory(categoryName, CategoryType.IMPORTED, savedPlaylistId).getOrThrow().id
                categoryRepository.updateChannelCount(categoryId, channelCount).getOrThrow()
                categoryMap[categoryName] = categoryId
            }

            // 2. Pre-cargar canales disponibles para asociación automática
            val availableChannels: List<Channel> = if (autoAssociate) {
                // Channels are loaded once and reused for every stream. With autoAssociate off,
                // the empty list makes every channelId null.
                channelRepository.getAllChannels()
            } else {
                emptyList()
            }

            // 3. Procesar streams
            val streams = mutableListOf<Stream>()
            var totalItems = result.channels.size
            var autoAssociated = 0
            
            Log.d("ImportPlaylistUseCase", "Processing ${result.channels.size} items from playlist (autoAssociate=$autoAssociate)")

            // One Stream is built per source of each entry, and all of them share the entry's
            // name, group, logo and tvg-id.
            result.channels.forEachIndexed { index, streamInfo ->
                for (streamSource in streamInfo.streams) {
                    // Buscar canal existente por tvg-id o nombre similar
                    val existingChannel = if (autoAssociate) {
                        findMatchingChannel(streamInfo.name, streamInfo.tvgId, availableChannels)
                    } else {
                        null
                    }
                    streams.add(
                        Stream(
                            id = 0,
                            url = streamSource.url,
                            name = streamInfo.name,
                            groupTitle = streamInfo.groupTitle,
                            logoUrl = streamInfo.tvgLogo ?: streamInfo.logo,
                            tvgId = streamInfo.tvgId,
                            userAgent = streamSource.userAgent,
                            referrer = streamSource.referrer,
                            playlistId = savedPlaylistId,
                            channelId = existingChannel?.id,
                            protocol = streamSource.protocol
                        )
                    )
                    
                    if (existingChannel != null) {
                        autoAssociated++
                    }
                }

                // Actualizar progreso cada 100 elementos
                if (index % 100 == 0 || index == totalItems - 1) {
                    // Example with 250 items: updates fire at index 0, 100, 200 and 249, giving 0,
                    // 40, 80 and 100 percent. maxOf keeps the divisor at least 1.
                    val progress = ((index + 1) * 100) / maxOf(totalItems, 1)
                    _importState.update { 
                        ImportState.Parsing(progress, streams.size)
                    }
                }
            }

            // 4. Guardar streams usando bulkUpsertWithMerge
            _importState.update { ImportState.Saving(0, 0) }
            val (insertedCount, mergedCount) = streamRepository.bulkUpsertWithMerge(
                streams = streams,
                playlistId = savedPlaylistId
            ).getOrThrow()
            
            Log.d("ImportPlaylistUseCase", "Import complete: $insertedCount new streams, $mergedCount merged, $autoAssociated auto-matched")

            // The last argument is passed by position and receives mergedCount.
            val importResult = ImportResult(
                playlistId = savedPlaylistId,
                channelsImported = 0,
                streamsImported = insertedCount,
                categoriesImported = uniqueCategories.size,
                mergedCount
            )

            // Completed reports inserted plus merged streams, so re-imported streams are counted
            // too.
            _importState.update { ImportState.Completed(insertedCount + mergedCount, uniqueCategories.size) }
            Result.Success(importResult)
        } catch (e: Exception) {
            val msg = e.message ?: "Error guardando datos"
            _importState.update { ImportState.Error(msg) }
            Result.Error(e)
        }
    }

    /**
     * Importa una playlist M3U desde un archivo local.
     *
     * 1. Lee archivo desde File.path usando FileInputStream directo
     * 2. Procesa en memoria con M3uParser
     * 3. Pre-carga categorías y procesa streams
     * 4. Inserta/merge con bulkUpsertWithMerge
     *
     * Se ejecuta en Dispatchers.IO.
     *
     * @param filePath Ruta al archivo local
     * @param name Nombre de la playlist
     * @param autoAssociate Si es true, asocia automáticamente streams con canales existentes
     * @return Result<ImportResult> con estadísticas de importación
     */
    suspend fun importFromFile(filePath: String, name: String, autoAssociate: Boolean = true): Result<ImportResult> {
        // This is set before switching to IO, so observers see Parsing even while the file check
        // runs.
        _importState.update { ImportState.Parsing(0, 0) }

        return withContext(Dispatchers.IO) {
            try {
                // Validar archivo existe
                val file = java.io.File(filePath)
                // A missing file is reported as a Result.Error without throwing.
                if (!file.exists()) {
                    val msg = "Archivo no encontrado: $filePath"
                    _importState.update { ImportState.Error(msg) }
                    return@withContext Result.Error(Exception(msg))
                }

                // 1. Parsear usando InputStream directo
                val inputStream = java.io.BufferedInputStream(file.inputStream())
                val parseResult = m3uParser.parse(inputStream)

                // Reutilizar la lógica común
                return@withContext savePlaylistData(parseResult, "file://$filePath", name, autoAssociate)
            } catch (e: Exception) {
                val msg = e.message ?: "Error procesando archivo"
                _importState.update { ImportState.Error(msg) }
                Result.Error(e)
            }
        }
    }

    /**
     * Importa una playlist M3U desde una URL.
     *
     * 1. Download: OkHttp request → InputStream
     * 2. Parse: Procesa InputStream con M3uParser en memoria
     * 3. Save: Pre-carga categorías en HashMap y usa bulkUpsertWithMerge
     *
     * @param url URL de la playlist M3U
     * @return Result<ImportResult> con estadísticas de importación
     */
    suspend fun importFromUrl(url: String, playlistName: String, isAutoUpdate: Boolean = false, autoAssociate: Boolean = false): Result<ImportResult> {
        _importState.update { ImportState.Downloading(0) }

        return withContext(Dispatchers.IO) {
            var response: Response? = null
            try {
                // 1. Download playlist
                val request = Request.Builder().url(url).build()
                // execute() blocks until the response arrives, which is why this runs inside
                // Dispatchers.IO.
                response = okHttpClient.newCall(request).execute()

                // Any non-2xx HTTP status ends the import, and the status code is put in the
                // message.
                if (!response.isSuccessful) {
                    val msg = "Error descargando playlist: ${response.code}"
                    _importState.update { ImportState.Error(msg) }
                    return@withContext Result.Error(Exception(msg))
                }

                val inputStream = response.body?.byteStream() 
                    ?: return@withContext Result.Error(Exception("Respuesta vacía"))

                // The state moves to Parsing only after a successful response with a body.
                _importState.update { ImportState.Parsing(0, 0) }

                // 2. Parsear
                val inputStreamToParse = java.io.BufferedInputStream(inputStream)
                val parseResult = m3uParser.parse(inputStreamToParse)

                // Reutilizar la lógica común
                return@withContext savePlaylistData(parseResult, url, playlistName, autoAssociate)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val msg = e.message ?: "Error desconocido"
                _importState.update { ImportState.Error(msg) }
                Result.Error(e)
            } finally {
                response?.close()
            }
        }
    }


    /**
     * Resetea el estado de importación a Idle.
     */
    fun resetState() {
        // Setting value directly has the same effect as update here, because the new state does
        // not depend on the old one.
        _importState.value = ImportState.Idle
    }
}
