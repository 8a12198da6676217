/*
 * Imports an Xtream Codes account into local storage. sync authenticates, then (unless it is an
 * automatic update) probes the account's get.php M3U link. If that probe answers, sync stops and
 * returns the URL inside a GetPhpSuccessException so the caller can use M3U import instead.
 * Otherwise it gets or creates the playlist and fills one shared category key map for the chosen
 * content types. It then stores live channels through StreamRepository, films in the movie table
 * and series in the series table, each in batches. sync and its save helpers publish progress and
 * outcome through syncState. fetchAndSaveEpisodes runs separately for one series that must already
 * be stored.
 */
package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.remote.xtream.model.XtreamContentType
import com.elvobex.player.data.remote.xtream.model.XtreamSeries
import com.elvobex.player.data.remote.xtream.model.XtreamVodStream
import com.elvobex.player.domain.common.Result as DomainResult
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.StreamRepository
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Casos de uso para sincronizar contenido de Xtream Codes
 * Guarda Live Streams, VOD y Series en sus tablas correspondientes
 */
class XtreamPlaylistSyncUseCase(
    private val xtreamAuthService: XtreamAuthService,
    private val xtreamStreamService: XtreamStreamService,
    private val playlistRepository: PlaylistRepository,
    private val streamRepository: StreamRepository,
    private val categoryRepository: CategoryRepository,
    private val movieDao: MovieDao,
    private val seriesDao: SeriesDao,
    private val episodeDao: EpisodeDao,
    private val okHttpClient: OkHttpClient
) {

    /**
     * Single mutable state shared by sync, the three save helpers and resetState. Each step
     * overwrites the previous value, so observers see only the latest phase.
     */
    private val _syncState = MutableStateFlow<XtreamSyncState>(XtreamSyncState.Idle)
    /**
     * Read-only view of _syncState for observers, so they cannot set the state themselves.
     */
    val syncState: Flow<XtreamSyncState> = _syncState.asStateFlow()

    // Saves every fetched category and records its new id under "name_providerId_TYPE";
    // returns how many were saved, or 0 when the fetch itself failed.
    private suspend fun fetchAndSaveCategories(
        serverUrl: String,
        username: String,
        password: String,
        type: XtreamContentType,
        categoryMap: MutableMap<String, Long>,
        playlistId: Long
    ): Int {
        // Asks the provider for the category list of one content type only. The caller runs this
        // once per selected type.
        val categoriesResult = xtreamStreamService.getCategories(serverUrl, username, password, type)

        // The return inside onFailure leaves fetchAndSaveCategories itself, not just the lambda. A
        // failed fetch therefore adds nothing to the map and reports 0.
        categoriesResult.onFailure {
            return 0
        }

        // Reached only on success, so getOrThrow here returns the list rather than throwing.
        val categories = categoriesResult.getOrThrow()
        var saved = 0

        // Each category is saved on its own, so one failed save is logged and skipped while the
        // rest continue.
        categories.forEach { category ->
            val categoryType = when (type) {
                // Every content type maps to CategoryType.IMPORTED, so live, VOD and series
                // categories share one type. Only the TYPE suffix of the map key tells them apart.
                XtreamContentType.LIVE -> CategoryType.IMPORTED
                XtreamContentType.VOD -> CategoryType.IMPORTED
                XtreamContentType.SERIES -> CategoryType.IMPORTED
            }

            try {
                // A category stored by an earlier sync is reused, so a re-sync adds none.
                val categoryId = categoryRepository
                    .getOrCreateCategory(category.categoryName, categoryType, playlistId).getOrThrow().id
                // Key example: category "Sports" with provider id 12 fetched as LIVE is stored as
                // "Sports_12_LIVE". The stream and movie lookups later match on the "_12_LIVE"
                // ending.
                categoryMap[category.categoryName + "_" + category.categoryId + "_" + type.name] = categoryId
                saved++
            } catch (e: Exception) {
                // Only a warning is logged, so the category is neither counted nor put in the map.
                // Content of that category then ends up with a null group or category name.
                Log.w("XtreamPlaylistSyncUseCase", "Failed to save category: ${category.categoryName}", e)
            }
        }

        // Counts categories whose save succeeded, not the number the provider returned.
        return saved
    }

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
     * @param isAutoUpdate Si true (actualización automática), usa JSON API directamente sin intentar get.php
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
        isAutoUpdate: Boolean = false,
    ): Result<XtreamSyncResult> = withContext(Dispatchers.IO) {
        // Any exception thrown below, including getOrThrow on a failed playlist save, lands in the
        // catch at the end. That catch sets the Error state and returns a failure.
        try {
            // First state change of a run. Observers see Authenticating before any network call.
            _syncState.value = XtreamSyncState.Authenticating

            // 1. Autenticar
            val authResult = xtreamAuthService.authenticate(
                serverUrl = serverUrl,
                username = username,
                password = password
            )

            // A failed login stops the whole sync before any playlist or category is written.
            if (authResult.isFailure) {
                val error = "Error de autenticación: ${authResult.exceptionOrNull()?.message}"
                _syncState.value = XtreamSyncState.Error(error)
                return@withContext Result.failure(Exception(error))
            }

            Log.d("XtreamPlaylistSyncUseCase", "Authentication successful")

            // 2. Intentar get.php primero (salvo en una actualización automática)
            var usedJsonApi = isAutoUpdate

            // usedJsonApi starts true for automatic updates, which skip the probe. Otherwise it
            // becomes true only after the probe fails, so the final result reports which path ran.
            if (!isAutoUpdate) {
                // The M3U URL comes from the same credentials. It is both probed and, on success,
                // handed back to the caller.
                val m3uUrl = xtreamAuthService.buildM3uUrl(serverUrl, username, password)

                // tryGetPhp blocks on a network call. It runs inside withContext(Dispatchers.IO),
                // so the blocking happens off the caller's thread.
                val getPhpResult = tryGetPhp(m3uUrl)

                // A working get.php ends sync here. Nothing is written to the database, and the
                // state goes back to Idle instead of Completed.
                if (getPhpResult.isSuccess) {
                    // ¡Éxito! El proveedor soporta get.php
                    Log.d("XtreamPlaylistSyncUseCase", "get.php succeeded, using M3U import")
                    _syncState.value = XtreamSyncState.Idle
                    // Success is signalled through a failure result. Callers must test the
                    // exception for GetPhpSuccessException to tell this apart from a real error.
                    return@withContext Result.failure(
                        GetPhpSuccessException(m3uUrl)
                    )
                } else {
                    // Falló get.php, continuamos con JSON API
                    Log.d("XtreamPlaylistSyncUseCase", "get.php failed (${getPhpResult.exceptionOrNull()?.message}), falling back to JSON API")
                    // Any probe failure counts, whether a blocked HTTP code, another non-2xx code
                    // or an exception. All of them lead to the JSON API path.
                    usedJsonApi = true
                }
            }

            // 3. Obtener o crear playlist

            //IMPORTANTE: Solo usar la playlist existente si tiene un ID válido (> 0)
            val playlistId: Long
            // A null, 0 or negative id skips the lookup and always creates a new playlist. For
            // example, existingPlaylistId = 0 takes the else branch below.
            val playlist = if (existingPlaylistId != null && existingPlaylistId > 0) {
                // Verificar que la playlist realmente existe
                val existing = playlistRepository.getPlaylist(existingPlaylistId).getOrNull()
                // getOrNull turns a failed lookup into null too. A repository error is therefore
                // treated the same as a deleted playlist.
                if (existing != null) {
                    Log.d("XtreamPlaylistSyncUseCase", "Using existing playlist ID: $existingPlaylistId")
                    playlistId = existingPlaylistId
                    existing
                } else {
                    // Falls back to a new playlist, so the returned playlistId can differ from the
                    // one the caller passed in.
                    Log.w("XtreamPlaylistSyncUseCase", "Playlist $existingPlaylistId no longer exists, creating new playlist")
                    // La playlist fue eliminada, crear una nueva
                    val newPlaylist = Playlist(
                        id = 0L,
                        name = playlistName,
                        url = serverUrl,
                        type = PlaylistType.XTREAM,
                        username = username,
                        password = password,
                        xtreamServerUrl = serverUrl,
                        lastUpdatedAt = java.time.Instant.now()
                    )
                    // The id returned by the save replaces the placeholder 0. Categories, streams,
                    // movies and series are all keyed by this playlistId.
                    val newId = playlistRepository.savePlaylist(newPlaylist).getOrThrow()
                    playlistId = newId
                    newPlaylist.copy(id = newId)
                }
            } else {
                // Same construction as the deleted-playlist branch above, used when no usable id
                // was passed.
                Log.d("XtreamPlaylistSyncUseCase", "Creating new playlist")
                val newPlaylist = Playlist(
                    id = 0L,
                    name = playlistName,
                    url = serverUrl,
                    type = PlaylistType.XTREAM,
                    username = username,
                    password = password,
                    xtreamServerUrl = serverUrl,
                    lastUpdatedAt = java.time.Instant.now()
                )
                // A failed save throws here and ends the sync through the outer catch, before any
                // content is fetched.
                val newId = playlistRepository.savePlaylist(newPlaylist).getOrThrow()
                playlistId = newId
                newPlaylist.copy(id = newId)
            }

            // Collects per-type fetch failures. These do not abort the sync and are returned
            // inside the successful result.
            val errors = mutableListOf<String>()

            Log.d("XtreamPlaylistSyncUseCase", "Starting smart sync for playlist $playlistId (preserving existing data)")

            // 4. Obtener y guardar categorías primero
            _syncState.value = XtreamSyncState.FetchingContent("categorías", 5)
            // Shared by all three content phases. It must be filled before they run, because their
            // category names are looked up from its keys.
            val categories = mutableMapOf<String, Long>()
            var totalCategories = 0

            // Obtener categorías para cada tipo seleccionado
            if (importLive) {
                // Categories for every selected type are fetched before any stream list, so each
                // content phase finds its keys already present.
                val liveCats = fetchAndSaveCategories(serverUrl, username, password, XtreamContentType.LIVE, categories, playlistId)
                totalCategories += liveCats
            }
            if (importVod) {
                val vodCats = fetchAndSaveCategories(serverUrl, username, password, XtreamContentType.VOD, categories, playlistId)
                totalCategories += vodCats
            }
            if (importSeries) {
                val seriesCats = fetchAndSaveCategories(serverUrl, username, password, XtreamContentType.SERIES, categories, playlistId)
                totalCategories += seriesCats
            }

            // These stay 0 for types that are not selected or whose fetch fails. They feed the
            // progress states, the playlist total and the result.
            var liveCount = 0
            var vodCount = 0
            var seriesCount = 0

            // 5. Importar Live TV
            if (importLive) {
                // The overall bar uses fixed ranges: categories start at 5, live at 20, films at
                // 45 and series at 70. Each content phase may add up to 25.
                _syncState.value = XtreamSyncState.FetchingContent("canales en vivo", 20)
                val liveResult = xtreamStreamService.getLiveStreams(serverUrl, username, password)

                // A failed live fetch is recorded in errors and the sync goes on to films and
                // series.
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
                        // Category keys are read as "name_categoryId_TYPE". The group title is the
                        // part before the first underscore, so "Sports_12_LIVE" with categoryId 12
                        // gives "Sports". Matching by index assumes the converted list keeps the
                        // same order and length as xtreamLive. If it does not, the id comes out as
                        // null and the search looks for "_null_LIVE".
                        stream.copy(groupTitle = categories.entries.find { it.key.endsWith("_${xtreamStream?.categoryId}_${XtreamContentType.LIVE.name}") }?.key?.substringBefore("_"))
                    }

                    // Live progress runs from 20 to 45. The three trailing counts are passed as 0.
                    // liveCount is what the repository reports as inserted plus updated, not the
                    // list size.
                    liveCount = saveStreams(streams, "canales", 20, 25, 0, 0, 0)
                    Log.d("XtreamPlaylistSyncUseCase", "Saved $liveCount live streams")
                }
            }

            // 6. Importar VOD directamente a movies table
            if (importVod) {
                // liveCount is carried into the state, so the films phase still shows the finished
                // channel count.
                _syncState.value = XtreamSyncState.FetchingContent("películas VOD", 45, liveCount)
                val vodResult = xtreamStreamService.getVodStreams(serverUrl, username, password)

                if (vodResult.isFailure) {
                    errors.add("Error al obtener películas VOD: ${vodResult.exceptionOrNull()?.message}")
                } else {
                    val xtreamVod = vodResult.getOrThrow()

                    // Films move progress from 45 toward 70. liveCount is passed as currentStep,
                    // which saveMovies puts into the Saving state.
                    vodCount = saveMovies(xtreamVod, serverUrl, username, password, playlistId, categories, 45, 25, liveCount)
                    Log.d("XtreamPlaylistSyncUseCase", "Saved $vodCount movies to movies table")
                }
            }

            // 7. Importar Series directamente a series table
            if (importSeries) {
                // Both earlier counts are carried along, so the series phase shows them too.
                _syncState.value = XtreamSyncState.FetchingContent("series", 70, liveCount, vodCount)
                val seriesResult = xtreamStreamService.getSeries(serverUrl, username, password)

                if (seriesResult.isFailure) {
                    errors.add("Error al obtener series: ${seriesResult.exceptionOrNull()?.message}")
                } else {
                    val xtreamSeries = seriesResult.getOrThrow()

                    // Series move progress from 70 toward 95. Positionally, liveCount and vodCount
                    // land in the parameters saveSeries calls totalCategories and
                    // seriesCategories.
                    seriesCount = saveSeries(xtreamSeries, serverUrl, username, password, playlistId, categories, 70, 25, liveCount, vodCount)
                    Log.d("XtreamPlaylistSyncUseCase", "Saved $seriesCount series to series table")
                }
            }

            // 8. Actualizar playlist
            val updatedPlaylist = playlist.copy(
                channelCount = liveCount + vodCount + seriesCount,
                lastUpdatedAt = java.time.Instant.now()
            )
            // channelCount is the sum of all three counts, films and series included, and the
            // timestamp marks this sync. The save's result is not read.
            playlistRepository.savePlaylist(updatedPlaylist)

            // Completed carries the per-type counts even when errors is not empty.
            _syncState.value = XtreamSyncState.Completed(liveCount, vodCount, seriesCount, totalCategories, usedJsonApi)

            // A success result can still list errors from content types whose fetch failed.
            return@withContext Result.success(
                XtreamSyncResult(
                    playlistId = playlistId,
                    liveStreamsImported = liveCount,
                    vodStreamsImported = vodCount,
                    seriesImported = seriesCount,
                    categoriesImported = totalCategories,
                    usedJsonApi = usedJsonApi,
                    errors = errors
                )
            )

        } catch (e: Exception) {
            // Catches anything not handled inside a phase, such as a failed playlist save or an
            // exception from a fetch call.
            Log.e("XtreamPlaylistSyncUseCase", "Error during Xtream sync", e)
            // Uses a fallback text when the exception has no message, so the Error state always
            // carries one.
            _syncState.value = XtreamSyncState.Error(e.message ?: "Error desconocido", e)
            return@withContext Result.failure(e)
        }
    }

    /**
     * Returns how many films were processed. In refresh mode that count includes ones skipped as
     * already stored, so it can exceed the number actually inserted. A failed batch is logged and
     * adds nothing.
     */
    private suspend fun saveMovies(  
        streams: List<XtreamVodStream>,  
        serverUrl: String,  
        username: String,  
        password: String,  
        playlistId: Long,  
        categoryMap: Map<String, Long>,  
        progressBase: Int,  
        progressRange: Int,  
        currentStep: Int  
    ): Int {  
        // An empty list returns 0 at once and publishes no Saving state.
        val totalMovies = streams.size  
        if (totalMovies == 0) return 0  

        var saved = 0  
        // One timestamp for the whole call. Every built entity shares the same createdAt and
        // updatedAt, and it is the fallback for addedAt.
        val now = Instant.now()  

        // Local builder used by both insert paths, so refresh and first import produce identical
        // rows.
        fun buildEntity(stream: XtreamVodStream): MovieEntity {
            // A non-numeric provider category id becomes null instead of failing the row.
            val categoryId = stream.categoryId?.toLongOrNull()
            // Category keys end with "_<categoryId>_VOD"; the part before the first "_" is kept
            val categoryEntry = categoryMap.entries.firstOrNull { it.key.endsWith("_${stream.categoryId}_${XtreamContentType.VOD.name}") }
            val categoryName = categoryEntry?.key?.substringBefore("_")
            // The provider's added value is read as epoch seconds. A missing or unparsable value,
            // such as "abc", falls back to now.
            val addedAt = stream.added?.let {
                try {
                    Instant.ofEpochSecond(it.toLong())
                } catch (e: Exception) {
                    now
                }
            } ?: now

            return MovieEntity(
                id = 0L,
                streamId = stream.streamId.toLong(),
                playlistId = playlistId,
                categoryId = categoryId,
                categoryName = categoryName,
                name = stream.name,
                streamUrl = stream.buildStreamUrl(serverUrl, username, password),
                containerExtension = stream.containerExtension,
                customSid = stream.customSid,
                posterUrl = stream.streamIcon,
                rating = stream.rating?.toFloatOrNull(),
                rating5based = stream.rating5Based?.toFloat(),
                tmdbId = stream.tmdb?.toIntOrNull(),
                youtubeTrailer = stream.trailer,
                addedAt = addedAt,
                createdAt = now,
                updatedAt = now
            )
        }

    // Pre-load existing movies by stream id, in chunks to stay under the SQL variable limit
    val streamIds = streams.map { it.streamId.toLong() }
    // For example, 2000 ids become lookups of 900, 900 and 200. Duplicate stream ids collapse to
    // one map entry.
    val existing = streamIds.chunked(900)
        .flatMap { chunk ->
            movieDao.getByStreamIds(chunk).map { it.streamId to it }
        }
        .toMap()

    // The existing-movie count decides the path below: refresh mode if any film is already stored,
    // first import otherwise.
    Log.d(TAG, "Pre-loaded ${existing.size} existing movies out of ${streams.size}")

        // Even a single stored film switches the whole list to the filtering path.
        if (existing.isNotEmpty()) {  
            // REFRESH: INSERT only NEW movies (skip existing ones)  
            Log.d(TAG, "Refresh mode - inserting new movies only, skipping ${existing.size} existing")  
            // Rows are built and inserted 2000 at a time, with progress published after each
            // batch.
            streams.chunked(2000).forEachIndexed { batchIndex, batch ->  
                try {  
                    // A film whose stream id is already stored yields null and is dropped. Stored
                    // rows are therefore left unchanged rather than updated.
                    val entities = batch.mapNotNull { stream ->  
                        // Skip if movie already exists  
                        if (existing.containsKey(stream.streamId.toLong())) return@mapNotNull null  
                        buildEntity(stream)  
                    }  
                    // Use INSERT IGNORE to skip duplicates if they exist  
                    if (entities.isNotEmpty()) {  
                        // The insert is skipped when the whole batch was already stored.
                        movieDao.insertAllIgnore(entities)  
                    }  
                    // Skipped movies count as processed for progress  
                    saved += batch.size  
                    // Example: 5000 films, base 45, range 25. After the first batch of 2000, 2000
                    // * 25 / 5000 = 10, so progress is 55.
                    val progress = if (totalMovies > 0) (saved * progressRange / totalMovies) else 0  
                    // The trailing values are currentStep, saved and 0, in the positions
                    // saveStreams fills with the live, film and series counts.
                    _syncState.value = XtreamSyncState.Saving(  
                        saved,  
                        totalMovies,  
                        progressBase + progress,  
                        "pel\u00edculas",  
                        currentStep,  
                        saved,  
                        0  
                    )  
                } catch (e: Exception) {  
                    // The batch is logged and not counted, so progress stalls and the returned
                    // count stays below the list size.
                    Log.w(TAG, "Failed to save movies batch $batchIndex", e)  
                }  
            }  
        } else {  
            // FIRST INSERT: Use bulk insert for much faster insertion  
            Log.d(TAG, "First import detected - using fast bulk insert for all $totalMovies movies")  
            // First import: nothing is filtered, and every row goes to insertAllIgnore.
            streams.chunked(2000).forEachIndexed { batchIndex, batch ->  
                try {  
                    // Builds every row of the batch with the shared builder.
                    val entities = batch.map { stream ->   
                        buildEntity(stream)  
                    }  
                    // Bulk insert - MUCH faster than individual inserts  
                    movieDao.insertAllIgnore(entities)  
                    // Counts built rows, which equals the batch size, whatever the ignore-insert
                    // actually wrote.
                    saved += entities.size  
                    // Same progress formula as in refresh mode. totalMovies is above 0 here, so
                    // the else branch is not taken.
                    val progress = if (totalMovies > 0) (saved * progressRange / totalMovies) else 0  
                    // Publishes the same Saving layout as in refresh mode.
                    _syncState.value = XtreamSyncState.Saving(  
                        saved,  
                        totalMovies,  
                        progressBase + progress,  
                        "pel\u00edculas",  
                        currentStep,  
                        saved,  
                        0  
                    )  
                    // Logs every tenth batch only (0, 10, 20 …), which keeps large imports from
                    // flooding the log.
                    if (batchIndex % 10 == 0) {  
                        Log.d(TAG, "Inserted movies batch $batchIndex: $saved/$totalMovies")  
                    }  
                } catch (e: Exception) {  
                    // A failed batch is skipped and the next batch still runs.
                    Log.w(TAG, "Failed to insert movies batch $batchIndex", e)  
                }  
            }  
        }  

        // Processed count. Skipped and failed films are treated differently: skipped ones are
        // counted, failed ones are not.
        return saved  
    }

    /**
     * Stores the playlist's series in batches of 2000, publishing progress after each batch.
     * Returns the number of series processed.
     */
    private suspend fun saveSeries(
        seriesList: List<XtreamSeries>,
        serverUrl: String,
        username: String,
        password: String,
        playlistId: Long,
        categoryTypeMap: Map<String, Long>,
        totalImportedCount: Int,
        totalCount: Int,
        totalCategories: Int,
        seriesCategories: Int
    ): Int {
        // An empty list returns 0 without touching the database or the state.
        if (seriesList.isEmpty()) return 0
        
        // Processed count. It drives both progress and the return value and includes series
        // skipped as already stored.
        var seriesProcessed = 0
        // One timestamp shared by createdAt and updatedAt of every built series.
        val importedAt = Instant.now()
        
        // Pre-load existing series in chunks of 900 ids so they can be skipped
        val existingIds = seriesList.map { it.seriesId.toLong() }.chunked(900).flatMap { chunk ->
            seriesDao.getBySeriesIds(chunk).map { it.seriesId }
        }.toSet()
        
        // Any stored series at all selects the refresh path below.
        Log.d(TAG, "Pre-loaded ${existingIds.size} existing series out of ${seriesList.size}")
        
        // Reads seriesProcessed at call time, so it must be called after the counter is increased.
        fun publishProgress() {
            // Example: totalCount 25 and 5000 series. After 2000 it adds 2000 * 25 / 5000 = 10 to
            // totalImportedCount.
            val weightedProgress = if (seriesList.isNotEmpty()) (seriesProcessed * totalCount) / seriesList.size else 0
            // The last three values are totalCategories, seriesCategories and seriesProcessed.
            // From sync these are the live count, the film count and the series done so far.
            val progress = XtreamSyncState.Saving(
                seriesProcessed,
                seriesList.size,
                totalImportedCount + weightedProgress,
                "series",
                totalCategories,
                seriesCategories,
                seriesProcessed
            )
            _syncState.value = progress
        }
        
        // Shared builder, so refresh and first import produce the same rows.
        fun buildSeriesEntity(series: XtreamSeries): SeriesEntity {
            // A non-numeric category id is stored as null.
            val categoryIdLong = series.categoryId?.toLongOrNull()
            // Category map keys have the form "<name>_<categoryId>_SERIES"
            val categoryName = categoryTypeMap.entries
                .find { entry -> entry.key.endsWith("_${series.categoryId}_${XtreamContentType.SERIES.name}") }
                ?.key?.substringBefore("_")
            // Parses only the first four characters. A missing or non-numeric start gives a null
            // year.
            val releaseYear = series.releaseDate?.take(4)?.toIntOrNull()
            
            // The backdrop is the first entry of backdropPath, or null when the list is empty.
            return SeriesEntity(
                seriesId = series.seriesId.toLong(),
                playlistId = playlistId,
                categoryId = categoryIdLong,
                categoryName = categoryName,
                name = series.name,
                coverUrl = series.cover,
                backdropUrl = series.backdropPath.firstOrNull(),
                plot = series.plot,
                cast = series.cast,
                director = series.director,
                genre = series.genre,
                releaseDate = series.releaseDate,
                year = releaseYear,
                rating = series.rating?.toFloatOrNull(),
                rating5based = series.rating5Based?.toFloatOrNull(),
                tmdbId = series.tmdb?.toIntOrNull(),
                youtubeTrailer = series.youtubeTrailer,
                episodeRunTime = series.episodeRunTime?.toIntOrNull(),
                lastModified = series.lastModified,
                createdAt = importedAt,
                updatedAt = importedAt
            )
        }
        
        // Existing series found: insert only the new ones
        if (existingIds.isNotEmpty()) {
            // Series that are already stored are skipped, not updated.
            Log.d(TAG, "Refresh mode - inserting new series only, skipping ${existingIds.size} existing")
            // Batches of 2000. Progress is published after each successful batch.
            seriesList
                .chunked(2000)
                .forEachIndexed { batchNumber, batch ->
                    try {
                        // Filter out existing items before insert
                        val newItems = batch.filter { it.seriesId.toLong() !in existingIds }
                        // The insert is skipped when every series in the batch is already stored.
                        if (newItems.isNotEmpty()) {
                            seriesDao.insertAllIgnore(newItems.map { series -> buildSeriesEntity(series) })
                        }
                        // The whole batch is counted, skipped series included, so progress reaches
                        // the full total.
                        seriesProcessed += batch.size
                        publishProgress()
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to save series batch $batchNumber", e)
                    }
                }
        } else {
            // First import - fast bulk insert
            Log.d(TAG, "First import detected - using fast bulk insert for all ${seriesList.size} series")
            // First import: every series in each batch is built and inserted.
            seriesList
                .chunked(2000)
                .forEachIndexed { batchNumber, batch ->
                    try {
                        // Rows are built and inserted together. A failure in building or inserting
                        // drops the whole batch.
                        seriesDao.insertAllIgnore(batch.map { series -> buildSeriesEntity(series) })
                        seriesProcessed += batch.size
                        publishProgress()
                        // Logs batches 0, 5, 10 and so on only.
                        if (batchNumber % 5 == 0) {
                            Log.d(TAG, "Inserted series batch $batchNumber: $seriesProcessed/${seriesList.size}")
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to insert series batch $batchNumber", e)
                    }
                }
        }
        // Excludes failed batches. Skipped series are still counted.
        return seriesProcessed
    }

    /**
     * Upserts live streams through the repository in batches of 500. It returns the inserted plus
     * updated total reported by the repository.
     */
    private suspend fun saveStreams(
        streams: List<Stream>,
        label: String = "",
        baseLivePct: Int = 0,
        livePhaseRange: Int = 25,
        totalLive: Int = 0,
        totalMovies: Int = 0,
        totalSeries: Int = 0
    ): Int {
        // An empty list returns 0 and publishes no progress.
        if (streams.isEmpty()) return 0
        // The playlist id is taken from the first stream, so all streams in the list are assumed
        // to share it.
        val playlistId = streams.firstOrNull()?.playlistId ?: return 0
        var saved = 0
        val total = streams.size
        // Batches of 500 instead of the 2000 used for films and series.
        streams.chunked(500).forEachIndexed { index, batch ->
            try {
                // The repository reports a pair of inserted and updated counts. An Error result is
                // only logged and adds nothing.
                when (val result = streamRepository.bulkUpsertWithMerge(batch, playlistId)) {
                    is DomainResult.Success -> {
                        val (inserted, updated) = result.data
                        // Progress counts inserted plus updated as reported by the repository, not
                        // the batch size.
                        saved += inserted + updated
                    }
                    is DomainResult.Error -> Log.w("XtreamPlaylistSyncUseCase", "Batch upsert failed: ${result.message}")
                }
                // Progress within this phase, scaled to livePhaseRange percent
                val pct = if (total > 0) saved * livePhaseRange / total else 0
                // Example: 1000 streams, range 25, base 20. After 500 are saved, 500 * 25 / 1000 =
                // 12, so progress shows 32.
                _syncState.value = XtreamSyncState.Saving(saved, total, baseLivePct + pct, label, totalLive, totalMovies, totalSeries)
            } catch (e: Exception) {
                // An exception in one batch is logged and the loop moves on to the next batch.
                Log.w("XtreamPlaylistSyncUseCase", "Failed to save batch $index", e)
            }
        }
        // Can be lower than the list size if batches failed or the repository reported fewer rows.
        return saved
    }

    /**
     * Probes the M3U link with a HEAD request, so headers are fetched without the playlist body.
     * Any 2xx status counts as success.
     */
    private fun tryGetPhp(url: String): kotlin.Result<Unit> {
        return try {
            // execute() blocks the thread. use closes the response once the status code is read.
            val code = okHttpClient.newCall(Request.Builder().url(url).head().build()).execute().use { it.code }
            if (code in 200..299) {
                kotlin.Result.success(Unit)
            } else if (xtreamAuthService.isGetPhpBlocked(code)) {
                kotlin.Result.failure(Exception("get.php blocked: HTTP $code"))
            } else {
                kotlin.Result.failure(Exception("get.php failed: HTTP $code"))
            }
        } catch (e: Exception) {
            // Network or URL errors become a failure too, instead of propagating to sync.
            kotlin.Result.failure(e)
        }
    }

    /**
     * Fetch and save episodes for a series
     */
    suspend fun fetchAndSaveEpisodes(
        serverUrl: String,
        username: String,
        password: String,
        seriesId: Long,
        playlistId: Long
    ): Result<Int> {
        // Every error below, database or network, is returned as a failure instead of thrown.
        return try {
            // Returns the series' local row id, which links episodes to the stored series. Without
            // a stored series nothing is fetched.
            val seriesEntity = seriesDao.getLocalIdBySeriesId(seriesId)
                ?: return Result.failure(Exception("Series not found in database"))

            // The series id is narrowed to Int for the provider call.
            val seriesInfo = xtreamStreamService.getSeriesInfo(
                serverUrl,
                username,
                password,
                seriesId.toInt()
            ).getOrElse {
                // Returns from fetchAndSaveEpisodes itself, so a failed info call writes nothing.
                return Result.failure(it)
            }

            // Shared as updatedAt for every episode, and as createdAt for episodes not stored
            // before.
            val now = Instant.now()
            // Sums the rows built across all seasons and is later stored as the episode count.
            var totalSaved = 0
            var highestSeason = 0
            var highestEpisode = 0

            // Episodes arrive grouped by season key. A key that is not a number is treated as
            // season 1.
            seriesInfo.episodes.forEach { (seasonStr, episodes) ->
                val seasonNumber = seasonStr.toIntOrNull() ?: 1
                // The highest episode number is taken only from the highest season seen. Equal
                // season numbers keep the first one.
                if (seasonNumber > highestSeason) {
                    highestSeason = seasonNumber
                    highestEpisode = episodes.maxOfOrNull { it.episodeNum } ?: 0
                }

                // Keep the watch state of episodes that are already stored
                val entities = episodes.map { episode ->
                    val existingEpisode = episodeDao.getByEpisodeId(episode.id.toLong())
                    // Reusing the stored row id plus its watch fields keeps viewing progress
                    // across re-fetches. New episodes start unwatched with id 0.
                    EpisodeEntity(
                        id = existingEpisode?.id ?: 0L,
                        seriesLocalId = seriesEntity,
                        seriesId = seriesId,
                        playlistId = playlistId,
                        episodeId = episode.id.toLong(),
                        seasonNumber = seasonNumber,
                        episodeNumber = episode.episodeNum,
                        title = episode.title,
                        containerExtension = episode.containerExtension,
                        streamUrl = episode.buildStreamUrl(serverUrl, username, password),
                        customSid = episode.customSid,
                        posterUrl = episode.info?.movieImage,
                        plot = episode.info?.plot,
                        releaseDate = episode.info?.releaseDate,
                        rating = episode.info?.rating?.toFloatOrNull(),
                        duration = episode.info?.durationSecs,
                        durationSecs = episode.info?.durationSecs,
                        bitrate = episode.info?.bitrate,
                        isWatched = existingEpisode?.isWatched ?: false,
                        watchProgress = existingEpisode?.watchProgress ?: 0L,
                        watchDuration = existingEpisode?.watchDuration ?: 0L,
                        watchPercentage = existingEpisode?.watchPercentage ?: 0f,
                        lastWatchedAt = existingEpisode?.lastWatchedAt,
                        watchCount = existingEpisode?.watchCount ?: 0,
                        isInProgress = existingEpisode?.isInProgress ?: false,
                        addedAt = episode.added?.let {
                            // A missing added value leaves addedAt null. An unparsable one falls
                            // back to now.
                            try {
                                Instant.ofEpochSecond(it.toLong())
                            } catch (e: Exception) {
                                now
                            }
                        },
                        createdAt = existingEpisode?.createdAt ?: now,
                        updatedAt = now
                    )
                }

                // Written once per season. A failure in a later season leaves earlier seasons
                // stored.
                episodeDao.insertAll(entities)
                // Counts rows handed to insertAll, not rows changed.
                totalSaved += entities.size
            }

            // Watch stats are read after all inserts, so they include the watch state carried over
            // above.
            val watchedCount = episodeDao.countWatchedBySeries(seriesEntity)
            val hasInProgress = episodeDao.hasInProgress(seriesEntity)

            // The season count is the number of season keys. The episode count is totalSaved,
            // followed by the highest season and its highest episode number.
            seriesDao.updateEpisodeCounts(
                seriesEntity,
                seriesInfo.episodes.keys.size,
                totalSaved,
                highestSeason,
                highestEpisode
            )

            // The last two values are passed as null.
            seriesDao.updateWatchStats(
                seriesEntity,
                watchedCount,
                hasInProgress,
                null,
                null
            )

            Log.d("XtreamPlaylistSyncUseCase", "Saved $totalSaved episodes for series $seriesId")
            // Success carries the number of episode rows written.
            Result.success(totalSaved)
        } catch (e: Exception) {
            Log.e("XtreamPlaylistSyncUseCase", "Error fetching episodes for series $seriesId", e)
            // Logged and returned as a failure. Seasons already inserted stay stored.
            Result.failure(e)
        }
    }

    /**
     * Returns the shared state to Idle, for example after a caller has shown a Completed or Error
     * state.
     */
    fun resetState() {
        _syncState.value = XtreamSyncState.Idle
    }

    companion object {
        /**
         * Log tag used by the save helpers. Other calls pass the same text directly.
         */
        private const val TAG = "XtreamPlaylistSyncUseCase"
    }
}
