package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.remote.xtream.model.XtreamContentType
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Casos de uso para sincronizar contenido de Xtream Codes
 * Guarda Live Streams, VOD y Series en sus tablas correspondientes
 */
class XtreamPlaylistSyncUseCase(
    private val xtreamAuthService: XtreamAuthService,
    private val xtreamStreamService: XtreamStreamService,
    private val playlistRepository: PlaylistRepository,
    private val _syncState: MutableStateFlow<XtreamSyncState>,
) {
    /**
     * Sincroniza una cuenta de Xtream Codes
     * @param serverUrl URL del servidor
     * @param username Nombre de usuario
     * @param password Contraseña
     * @param playlistName Nombre para la playlist
     * @param existingPlaylistId ID de una playlist existente a reutilizar (solo si es > 0)
     * @param importLive Si importar canales de Live TV
     * @param importVod Si importar películas
     * @param importSeries Si importar series
     * @param forceJsonApi Si true, usa JSON API directamente sin intentar get.php
     * @return Resultado de la sincronización
     */
    suspend fun sync(
        serverUrl: String,
        username: String,
        password: String,
        playlistName: String,
        existingPlaylistId: Long?,
        importLive: Boolean,
        importVod: Boolean,
        importSeries: Boolean,
        forceJsonApi: Boolean = false,
    ): Result<XtreamSyncResult> = withContext(Dispatchers.IO) {
        try {
            // Authenticating is set before any network call, so observers see progress even if
            // authentication throws.
            _syncState.value = XtreamSyncState.Authenticating

            // 1. Autenticar
            val authResult = xtreamAuthService.authenticate(
                serverUrl = serverUrl,
                username = username,
                password = password
            )

            if (authResult.isFailure) {
                val error = "Error de autenticación: ${authResult.exceptionOrNull()?.message}"
                _syncState.value = XtreamSyncState.Error(error)
                return@withContext Result.failure(Exception(error))
            }

            Log.d("XtreamPlaylistSyncUseCase", "Authentication successful")

            // 2. Intentar get.php primero (a menos que forceJsonApi sea true)
            var usedJsonApi = forceJsonApi

            if (!forceJsonApi) {
                val m3uUrl = xtreamAuthService.buildM3uUrl(serverUrl, username, password)

                val getPhpResult = tryGetPhp(m3uUrl)

                if (getPhpResult.isSuccess) {
                    // ¡Éxito! El proveedor soporta get.php
                    Log.d("XtreamPlaylistSyncUseCase", "get.php succeeded, using M3U import")
                    _syncState.value = XtreamSyncState.Idle
                    // A successful get.php is reported as a failure carrying
                    // GetPhpSuccessException with the M3U URL. Callers must check for that
                    // exception type and switch to M3U import. No playlist is created or changed
                    // on this path, and the state goes back to Idle rather than Completed.
                    return@withContext Result.failure(
                        GetPhpSuccessException(m3uUrl)
                    )
                } else {
                    // Falló get.php, continuamos con JSON API
                    Log.d("XtreamPlaylistSyncUseCase", "get.php failed (${getPhpResult.exceptionOrNull()?.message}), falling back to JSON API")
                    usedJsonApi = true
                }
            }

            // 3. Obtener o crear playlist

            //IMPORTANTE: Solo usar la playlist existente si tiene un ID válido (> 0)
            val playlistId: Long
            // Only ids above zero are reused. A null, zero or negative id always creates a new
            // playlist.
            val playlist = if (existingPlaylistId != null && existingPlaylistId > 0) {
                // Verificar que la playlist realmente existe
                val existing = playlistRepository.getPlaylist(existingPlaylistId).getOrNull()
                // If the stored playlist is gone, a new one is created, so the returned playlistId
                // can differ from existingPlaylistId.
                if (existing != null) {
                    Log.d("XtreamPlaylistSyncUseCase", "Using existing playlist ID: $existingPlaylistId")
                    playlistId = existingPlaylistId
                    existing
                } else {
                    Log.w("XtreamPlaylistSyncUseCase", "Playlist $existingPlaylistId no longer exists, creating new playlist")
                    // La playlist fue eliminada, crear una nueva
                    val newPlaylist = Playlist(
                        id = 0L,
                        name = playlistName,
                        url = serverUrl,
                        playlistType = PlaylistType.XTREAM,
                        xtreamApiUrl = serverUrl,
                        lastUpdated = java.time.Instant.now()
                    )
                    // getOrThrow sends a save failure to the catch block, which ends the sync in
                    // the Error state.
                    val newId = playlistRepository.savePlaylist(newPlaylist).getOrThrow()
                    playlistId = newId
                    newPlaylist.copy(id = newId)
                }
            } else {
                Log.d("XtreamPlaylistSyncUseCase", "Creating new playlist")
                val newPlaylist = Playlist(
                    id = 0L,
                    name = playlistName,
                    url = serverUrl,
                    playlistType = PlaylistType.XTREAM,
                    xtreamApiUrl = serverUrl,
                    lastUpdated = java.time.Instant.now()
                )
                val newId = playlistRepository.savePlaylist(newPlaylist).getOrThrow()
                playlistId = newId
                newPlaylist.copy(id = newId)
            }

            // A failed live, VOD or series fetch is recorded here and the other types still
            // import. The sync still returns success, with these messages attached.
            val errors = mutableListOf<String>()

            Log.d("XtreamPlaylistSyncUseCase", "Starting smart sync for playlist $playlistId (preserving existing data)")

            // 4. Obtener y guardar categorías primero
            _syncState.value = XtreamSyncState.FetchingContent("categorías", 5)
            // This map is filled for every selected type before any content is imported. Live
            // group titles and the movie and series saves look categories up in it, so this step
            // must come first.
            val categories = mutableMapOf<String, Long>()
            var totalCategories = 0

            // Obtener categorías para cada tipo seleccionado
            if (importLive) {
                val liveCats = fetchAndSaveCategories(serverUrl, username, password, XtreamContentType.LIVE, categories)
                totalCategories += liveCats
            }
            if (importVod) {
                val vodCats = fetchAndSaveCategories(serverUrl, username, password, XtreamContentType.VOD, categories)
                totalCategories += vodCats
            }
            if (importSeries) {
                val seriesCats = fetchAndSaveCategories(serverUrl, username, password, XtreamContentType.SERIES, categories)
                totalCategories += seriesCats
            }

            var liveCount = 0
            var vodCount = 0
            var seriesCount = 0

            // 5. Importar Live TV
            if (importLive) {
                _syncState.value = XtreamSyncState.FetchingContent("canales en vivo", 20)
                val liveResult = xtreamStreamService.getLiveStreams(serverUrl, username, password)

                if (liveResult.isFailure) {
                    errors.add("Error al obtener canales en vivo: ${liveResult.exceptionOrNull()?.message}")
                } else {
                    val xtreamLive = liveResult.getOrThrow()
                    val streams = xtreamStreamService.convertLiveStreamsToStreams(
                        liveStreams = xtreamLive,
                        serverUrl = serverUrl,
                        username = username,
                        password = password,
                        playlistId = playlistId
                    ).mapIndexed { index, stream ->
                        val xtreamStream = xtreamLive.getOrNull(index)
                        // Category keys are read as "name_categoryId". The group title is the part
                        // before the first underscore, so "Sports_12" with categoryId 12 gives
                        // "Sports". Matching by index assumes the converted list keeps the same
                        // order and length as xtreamLive. If it does not, the id comes out as null
                        // and the search looks for "_null".
                        stream.copy(groupTitle = categories.entries.find { it.key.endsWith("_${xtreamStream?.categoryId}") }?.key?.substringBefore("_"))
                    }

                    // The 20 and 25 match this stage's starting percentage and the gap to the next
                    // stage (20 + 25 = 45). The VOD and series stages follow the same pattern at
                    // 45 and 70.
                    liveCount = saveStreams(streams, "canales", 20, 25, 0, 0, 0)
                    Log.d("XtreamPlaylistSyncUseCase", "Saved $liveCount live streams")
                }
            }

            // 6. Importar VOD directamente a movies table
            if (importVod) {
                // Earlier counts are passed along so each progress state also shows the totals
                // already saved.
                _syncState.value = XtreamSyncState.FetchingContent("películas VOD", 45, liveCount)
                val vodResult = xtreamStreamService.getVodStreams(serverUrl, username, password)

                if (vodResult.isFailure) {
                    errors.add("Error al obtener películas VOD: ${vodResult.exceptionOrNull()?.message}")
                } else {
                    val xtreamVod = vodResult.getOrThrow()

                    vodCount = saveMovies(xtreamVod, serverUrl, username, password, playlistId, categories, 45, 25, liveCount)
                    Log.d("XtreamPlaylistSyncUseCase", "Saved $vodCount movies to movies table")
                }
            }

            // 7. Importar Series directamente a series table
            if (importSeries) {
                _syncState.value = XtreamSyncState.FetchingContent("series", 70, liveCount, vodCount)
                val seriesResult = xtreamStreamService.getSeries(serverUrl, username, password)

                if (seriesResult.isFailure) {
                    errors.add("Error al obtener series: ${seriesResult.exceptionOrNull()?.message}")
                } else {
                    val xtreamSeries = seriesResult.getOrThrow()

                    seriesCount = saveSeries(xtreamSeries, serverUrl, username, password, playlistId, categories, 70, 25, liveCount, vodCount)
                    Log.d("XtreamPlaylistSyncUseCase", "Saved $seriesCount series to series table")
                }
            }

            // 8. Actualizar playlist
            val updatedPlaylist = playlist.copy(
                channelCount = liveCount + vodCount + seriesCount,
                lastUpdated = java.time.Instant.now()
            )
            playlistRepository.savePlaylist(updatedPlaylist)

            _syncState.value = XtreamSyncState.Completed(liveCount, vodCount, seriesCount, totalCategories, usedJsonApi)

            return@withContext Result.success(
                XtreamSyncResult(
                    playlistId = playlistId,
                    liveCount = liveCount,
                    vodCount = vodCount,
                    seriesCount = seriesCount,
                    categoryCount = totalCategories,
                    usedJsonApi = usedJsonApi,
                    errors = errors
                )
            )

        } catch (e: Exception) {
            // Nothing here undoes a playlist or content already saved before the exception.
            Log.e("XtreamPlaylistSyncUseCase", "Error during Xtream sync", e)
            _syncState.value = XtreamSyncState.Error(e.message ?: "Error desconocido", e)
            return@withContext Result.failure(e)
        }
    }

}
