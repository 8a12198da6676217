/*
 * Builds and holds the home screen state of a media player: recent and favorite channels,
 * favorite-category rows, live streams, an EPG "now on TV" list, category rows, VOD progress rows
 * and completed recordings. HomeViewModel turns each HomeEvent either into a one-shot HomeEffect
 * (navigation, toast, error) or into a reload. Every reload goes through fetchHomeContent, which
 * starts eleven loaders at once, waits for all of them and writes a single HomeUiState copy. Two
 * timestamps gate reloads: lastDataLoadTime drives the auto-refresh on resume and lastRefreshTime
 * throttles manual refreshes. The two recording helpers turn a recording's local or
 * backslash-prefixed network path into a thumbnail or playback location, using the SMB proxy for
 * network files.
 */
package com.elvobex.player.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.CategoryRepository
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.FavoriteCategoryRepository
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.RecordingRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.repository.StreamRepository
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.ui.common.components.ChannelCardData
import com.elvobex.player.ui.common.components.ContentRowData
import com.elvobex.player.ui.common.components.VodCardData
import com.elvobex.player.ui.common.components.calculateProgramProgress
import java.io.File
import java.time.ZonedDateTime
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Takes every repository and service it needs as constructor parameters and starts the first load
 * from init, so state begins filling as soon as the instance exists.
 */
class HomeViewModel(
    internal val channelRepository: ChannelRepository,
    private val categoryRepository: CategoryRepository,
    private val epgRepository: EpgRepository,
    private val streamRepository: StreamRepository,
    private val favoriteCategoryRepository: FavoriteCategoryRepository,
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val recordingRepository: RecordingRepository,
    private val userPreferences: UserPreferences,
    private val smbProxyServer: SmbProxyServer,
    private val smbRepository: SmbRepository,
    private val recordingManager: RecordingManager
) : ViewModel() {

    /**
     * All screen state lives in this single flow. Every write uses update with copy, so each
     * loader result replaces only its own fields.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer. An effect emitted while nothing is collecting is
     * dropped. While a collector is active, emit suspends until that collector receives the
     * effect.
     */
    internal val _effects = MutableSharedFlow<HomeEffect>()
    val effects: SharedFlow<HomeEffect> = _effects.asSharedFlow()

    /**
     * Starts at construction time rather than zero. A ScreenResumed within the first minute
     * therefore does not start a second load next to the one started by init.
     */
    private var lastDataLoadTime: Long = System.currentTimeMillis()

    /**
     * Starts at zero so the first manual refresh always passes the throttle. fetchHomeContent also
     * sets it after a successful load, so a pull-to-refresh within two seconds of any completed
     * load is ignored.
     */
    private var lastRefreshTime: Long = 0L

    init {
        loadHomeContent()
    }

    /**
     * Navigation events each emit their effect in a new viewModelScope coroutine, so onEvent never
     * suspends. Refresh, resume and clear-history are handed to their own methods.
     */
    fun onEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.ChannelClicked -> viewModelScope.launch {
                // The last-watched update runs before the navigation effect, so the watch history
                // is written before the player opens; the Result it returns is ignored.
                channelRepository.updateLastWatched(event.channel.id)
                _effects.emit(HomeEffect.NavigateToPlayer(event.channel.id))
            }
            is HomeEvent.ChannelLongClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.ShowChannelOptions(event.channel))
            }
            is HomeEvent.ViewAllClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToCategory(event.categoryName))
            }
            is HomeEvent.ViewAllFavoritesClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToFavoritesCategory(event.categoryId))
            }
            is HomeEvent.MovieClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToVodPlayer(event.movieId))
            }
            is HomeEvent.SeriesClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToSeriesDetail(event.seriesId))
            }
            is HomeEvent.EpisodeClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToEpisodePlayer(event.episodeId, event.seriesId))
            }
            // Both view-all VOD events lead to the same screen.
            HomeEvent.ViewAllMoviesClicked, HomeEvent.ViewAllSeriesClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToVod)
            }
            HomeEvent.RefreshRequested -> refresh()
            HomeEvent.ScreenResumed -> refreshIfNeeded()
            HomeEvent.SettingsClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToSettings)
            }
            HomeEvent.SearchClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToSearch)
            }
            HomeEvent.EpgClicked -> viewModelScope.launch {
                _effects.emit(HomeEffect.NavigateToEpg)
            }
            HomeEvent.ClearHistoryClicked -> clearWatchHistory()
        }
    }

    /**
     * Reloads the whole home screen after the toggle, with no throttle, because a favorite can
     * appear in the recent, favorite, favorite-category and category rows.
     */
    fun toggleFavorite(channel: Channel) {
        viewModelScope.launch {
            channelRepository.toggleFavorite(channel.id)
            loadHomeContent()
        }
    }

    /**
     * Reloads only when clearing succeeds. On Result.Error the current rows stay on screen and an
     * error effect is emitted instead.
     */
    private fun clearWatchHistory() {
        viewModelScope.launch {
            when (channelRepository.clearWatchHistory()) {
                is Result.Success -> {
                    _effects.emit(HomeEffect.ShowToast("Historial borrado"))
                    loadHomeContent()
                }
                is Result.Error -> _effects.emit(HomeEffect.ShowError("Error al borrar historial"))
            }
        }
    }

    /**
     * Check if data is stale (older than 1 minute) and refresh if needed.
     */
    private fun refreshIfNeeded() {
        // Example: data loaded at t=0; a resume at 59,999 ms does nothing, while a resume at
        // 60,000 ms reloads. Unlike refresh, this path does not touch lastRefreshTime before it
        // launches.
        if (System.currentTimeMillis() - lastDataLoadTime >= AUTO_REFRESH_INTERVAL_MS) {
            viewModelScope.launch {
                _uiState.update { it.copy(isRefreshing = true) }
                fetchHomeContent()
                _uiState.update { it.copy(isRefreshing = false) }
            }
        }
    }

    /**
     * Fire-and-forget wrapper. Each call launches its own independent fetch and does not set
     * isRefreshing; calls are not merged, so two quick calls run two full loads.
     */
    internal fun loadHomeContent() {
        viewModelScope.launch { fetchHomeContent() }
    }

    /**
     * coroutineScope makes this function return only after every async child has finished. That is
     * why callers can clear isRefreshing right after it returns.
     */
    private suspend fun fetchHomeContent() {
        coroutineScope {
            // Clears any earlier error before loading. isLoading is also set during refreshes,
            // alongside isRefreshing.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            try {
                // Load content using parallel async calls
                val recentChannelsDeferred = async { loadRecentChannels() }

                val favoritesDeferred = async { loadFavoriteChannels() }

                val favoriteCategoryRowsDeferred = async { loadFavoriteCategoryRows() }

                val liveTvChannelsDeferred = async { loadLiveTvChannels() }

                val nowOnTvChannelsDeferred = async { loadNowOnTv() }

                val categoryRowsDeferred = async { loadCategoryRows() }

                val moviesInProgressDeferred = async { loadMoviesInProgress() }
                val seriesInProgressDeferred = async { loadSeriesInProgress() }
                val continueWatchingEpisodesDeferred = async { loadContinueWatchingEpisodes() }
                val upNextEpisodesDeferred = async { loadUpNextEpisodes() }
                val recentRecordingsDeferred = async { loadRecentRecordings() }

                // Await all results
                val recentChannels = recentChannelsDeferred.await()
                val favorites = favoritesDeferred.await()
                val favoriteCategoryRows = favoriteCategoryRowsDeferred.await()
                val liveTvChannels = liveTvChannelsDeferred.await()
                val nowOnTvChannels = nowOnTvChannelsDeferred.await()
                val categoryRows = categoryRowsDeferred.await()
                val moviesInProgress = moviesInProgressDeferred.await()
                val seriesInProgress = seriesInProgressDeferred.await()
                val continueWatchingEpisodes = continueWatchingEpisodesDeferred.await()
                val upNextEpisodes = upNextEpisodesDeferred.await()
                val recentRecordings = recentRecordingsDeferred.await()

                // Picks the featured channel in this order: the most recent channel, then the
                // most-played favorite, then the first live stream card. It stays null only when
                // all three lists are empty.
                val featuredChannel = recentChannels.firstOrNull()
                    ?: favorites.firstOrNull()
                    ?: liveTvChannels.firstOrNull()

                // Recordings do not count toward hasVodContent; only the four movie and series
                // lists do.
                val hasVod = moviesInProgress.isNotEmpty() || seriesInProgress.isNotEmpty()
                        || continueWatchingEpisodes.isNotEmpty() || upNextEpisodes.isNotEmpty()
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        recentChannels = recentChannels,
                        favoriteChannels = favorites,
                        liveTvChannels = liveTvChannels,
                        nowOnTv = nowOnTvChannels,
                        categoryRows = categoryRows,
                        favoriteCategoryRows = favoriteCategoryRows,
                        featuredChannel = featuredChannel,
                        moviesInProgress = moviesInProgress,
                        seriesInProgress = seriesInProgress,
                        continueWatchingEpisodes = continueWatchingEpisodes,
                        upNextEpisodes = upNextEpisodes,
                        hasVodContent = hasVod,
                        recentRecordings = recentRecordings
                    )
                }
                // Setting the refresh timestamp here as well means a manual refresh right after an
                // automatic or event-driven load is also throttled.
                lastRefreshTime = System.currentTimeMillis()
                
                // Update last data load time
                lastDataLoadTime = System.currentTimeMillis()
                
            } catch (e: Exception) {
                // Only isLoading and errorMessage change here. Every row keeps its previous value,
                // so an earlier successful load stays visible beside the error.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Error al cargar contenido"
                    )
                }
                // Also stamped on failure, so a resume does not retry a failing load until another
                // full minute has passed.
                lastDataLoadTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Reads the hide-without-streams preference once per load. It asks for 18 channels but shows
     * at most 9, leaving room for channels the filter removes. Example: 18 returned, 10 with no
     * streams, filter on, so 8 remain and 8 cards are built.
     */
    internal suspend fun loadRecentChannels(): List<ChannelCardData> {
        val hideWithoutStreams = userPreferences.preferencesFlow.first().hideChannelsWithoutStreams
        return when (val result = channelRepository.getVisibleRecentlyWatched(limit = 18)) {
            is Result.Success -> {
                val filtered = if (hideWithoutStreams) {
                    result.data.filter { it.streams.isNotEmpty() }
                } else {
                    result.data
                }
                filtered.take(MAX_RECENT_CHANNELS).map { channel ->
                    createChannelCardData(channel)
                }
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Favorites are ranked by play count, highest first, and capped at 9. Each kept channel then
     * costs one card-building round of EPG and stream lookups.
     */
    internal suspend fun loadFavoriteChannels(): List<ChannelCardData> {
        return when (val result = channelRepository.getVisibleFavorites()) {
            is Result.Success -> {
                result.data
                    .sortedByDescending { it.playCount }
                    .take(MAX_FAVORITES_SHOWN)
                    .map { channel -> createChannelCardData(channel) }
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Builds one row for favorites outside any favorite category (category = null, placed first),
     * then one row per non-empty category in repository order. Example: 12 favorites with 5 of
     * them in categories gives an uncategorized row of 7. totalCount is the full size while cards
     * are capped at 9. A channel in two categories appears in both rows.
     */
    internal suspend fun loadFavoriteCategoryRows(): List<FavoriteCategoryRow> {
        val rows = mutableListOf<FavoriteCategoryRow>()

        // Get channel IDs that are in favorite categories so they don't duplicate
        val dynamicChannelIds = mutableSetOf<Long>()
        // First pass: collects the ids of every channel in any favorite category. A failed
        // category list or a failed per-category lookup simply leaves those ids out, so those
        // channels fall into the uncategorized row.
        val dynamicCategories = favoriteCategoryRepository.getAllCategories()
        if (dynamicCategories is Result.Success) {
            dynamicCategories.data.forEach { entity ->
                val channels = favoriteCategoryRepository.getChannelsInCategory(entity.id)
                if (channels is Result.Success) {
                    dynamicChannelIds.addAll(channels.data.map { it.id })
                }
            }
        }

        // Uses getFavorites, not the visible-only query used for the plain favorites row. Errors
        // produce no uncategorized row rather than an error state.
        when (val result = channelRepository.getFavorites()) {
            is Result.Success -> {
                val uncategorizedFavorites = result.data.filter { it.id !in dynamicChannelIds }
                if (uncategorizedFavorites.isNotEmpty()) {
                    val cards = uncategorizedFavorites
                        .sortedByDescending { it.playCount }
                        .take(MAX_FAVORITES_SHOWN)
                        .map { createChannelCardData(it) }
                    rows.add(FavoriteCategoryRow(category = null, channels = cards, totalCount = uncategorizedFavorites.size))
                }
            }
            is Result.Error -> { }
        }
        // Second pass: queries the categories and their channels again to build the rows.
        // Categories with no channels or a failed lookup are skipped silently.
        when (val result = favoriteCategoryRepository.getAllCategories()) {
            is Result.Success -> {
                result.data.forEach { entity ->
                    when (val channelResult = favoriteCategoryRepository.getChannelsInCategory(entity.id)) {
                        is Result.Success -> {
                            val channels = channelResult.data
                            if (channels.isNotEmpty()) {
                                val cards = channels
                                    .sortedByDescending { it.playCount }
                                    .take(MAX_FAVORITES_SHOWN)
                                    .map { createChannelCardData(it) }
                                rows.add(FavoriteCategoryRow(category = entity, channels = cards, totalCount = channels.size))
                            }
                        }
                        is Result.Error -> { }
                    }
                }
            }
            is Result.Error -> { }
        }
        return rows
    }

    /**
     * Works on raw streams, not grouped channels. It keeps the first 15 enabled streams with a
     * non-blank name, in repository order, and wraps each one in a stand-alone card.
     */
    internal suspend fun loadLiveTvChannels(): List<ChannelCardData> {
        return when (val result = streamRepository.getAllStreams()) {
            is Result.Success -> {
                result.data
                    .filter { it.isEnabled && !it.name.isNullOrBlank() }
                    .take(MAX_LIVE_TV_SHOWN)
                    .map { stream -> createChannelCardDataFromStream(stream) }
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Takes up to 500 channels ordered by play count and drops those without streams. It then
     * fetches current programs for all their tvg ids in one batch call and keeps only channels
     * that have a current program. Any empty step returns an empty list early, which skips the
     * later EPG calls.
     */
    internal suspend fun loadNowOnTv(): List<NowOnTvItem> {
        val channels = when (val result = channelRepository.getVisibleChannelsWithEpgByPlayCount(500)) {
            is Result.Success -> result.data.filter { it.streams.isNotEmpty() }
            is Result.Error -> emptyList()
        }
        if (channels.isEmpty()) {
            return emptyList()
        }

        val tvgIds = channels.mapNotNull { it.tvgId }
        val currentPrograms = when (val result = epgRepository.getCurrentProgramsForChannels(tvgIds)) {
            is Result.Success -> result.data
            is Result.Error -> emptyMap()
        }
        if (currentPrograms.isEmpty()) {
            return emptyList()
        }

        val channelsWithEpg = channels.filter { channel ->
            channel.tvgId?.let { currentPrograms.containsKey(it) } ?: false
        }
        if (channelsWithEpg.isEmpty()) {
            return emptyList()
        }

        // Orders by channel number ascending, with unnumbered channels last (treated as
        // Int.MAX_VALUE), then by play count, highest first. Example: numbers 3, null and 1 give
        // the order 1, 3, null.
        val sorted = channelsWithEpg.sortedWith(
            compareBy<Channel> { it.number ?: Int.MAX_VALUE }.thenByDescending { it.playCount }
        )
        // One timestamp is shared by all items, so every progress value is measured against the
        // same instant.
        val now = ZonedDateTime.now()
        val items = mutableListOf<NowOnTvItem>()
        for (channel in sorted.take(MAX_NOW_ON_TV)) {
            // These guards turn the nullable lookups into non-null values and skip any channel
            // that still lacks them. The next program is then fetched per channel, one call at a
            // time, for at most 15 channels.
            val tvgId = channel.tvgId ?: continue
            val currentProgram = currentPrograms[tvgId] ?: continue
            val nextProgram = when (val r = epgRepository.getNextProgram(tvgId)) {
                is Result.Success -> r.data
                is Result.Error -> null
            }
            items.add(NowOnTvItem(channel, currentProgram, nextProgram, currentProgram.getProgressPercent(now)))
        }
        return items
    }

    /**
     * Handles at most 50 categories, querying each one's visible channels in turn. Categories that
     * are empty or fail are dropped by mapNotNull. The subtitle counts the capped list, and the
     * last argument is true when the cap is reached. Example: 35 channels give "20 canales" and
     * true; exactly 20 also gives true.
     */
    internal suspend fun loadCategoryRows(): List<ContentRowData> {
        return when (val result = categoryRepository.getAllCategories()) {
            is Result.Success -> {
                result.data.take(MAX_CATEGORY_ROWS).mapNotNull { category ->
                    when (val channelResult = channelRepository.getVisibleByCategory(category.id)) {
                        is Result.Success -> {
                            val channels = channelResult.data.take(MAX_CHANNELS_PER_CATEGORY)
                            if (channels.isEmpty()) {
                                null
                            } else {
                                ContentRowData(
                                    category.name,
                                    "${channels.size} canales",
                                    channels.map { createChannelCardData(it) },
                                    channels.size >= MAX_CHANNELS_PER_CATEGORY
                                )
                            }
                        }
                        is Result.Error -> null
                    }
                }
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * first() takes the flow's current snapshot instead of keeping a subscription, so the row only
     * changes on the next reload. Any exception gives an empty row.
     */
    internal suspend fun loadMoviesInProgress(): List<VodCardData.Movie> {
        return try {
            movieRepository.observeInProgress().first()
                .take(MAX_VOD_IN_PROGRESS)
                .map { movie -> VodCardData.Movie(movie) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Each series card's progress is its next unwatched episode's watchPercentage, or 0 when there
     * is none. Those lookups run one after another for at most 10 series.
     */
    internal suspend fun loadSeriesInProgress(): List<VodCardData.Series> {
        return try {
            seriesRepository.observeInProgress().first()
                .take(MAX_VOD_IN_PROGRESS)
                .map { series ->
                    val nextEpisode = seriesRepository.getNextUnwatchedEpisode(series.id)
                    VodCardData.Series(series, nextEpisode, nextEpisode?.watchPercentage ?: 0f)
                }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * An episode whose series cannot be found by seriesLocalId is dropped, so the row can hold
     * fewer than 10 items.
     */
    internal suspend fun loadContinueWatchingEpisodes(): List<VodCardData.Episode> {
        return try {
            seriesRepository.observeEpisodesInProgress().first()
                .take(MAX_CONTINUE_WATCHING_EPISODES)
                .mapNotNull { episode ->
                    seriesRepository.getById(episode.seriesLocalId)?.let { series ->
                        VodCardData.Episode(episode, series.name, series.coverUrl)
                    }
                }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The first take caps the watched series at 10 before the per-series lookups run. A series is
     * skipped when it has no next episode or its next episode is already in progress. The result
     * never exceeds 10, so the final take changes nothing.
     */
    internal suspend fun loadUpNextEpisodes(): List<VodCardData.Episode> {
        return try {
            seriesRepository.observeWatched().first()
                .take(MAX_UP_NEXT_EPISODES)
                .mapNotNull { series ->
                    val nextEpisode = seriesRepository.getNextUnwatchedEpisode(series.id)
                    if (nextEpisode != null && !nextEpisode.isInProgress) {
                        VodCardData.Episode(nextEpisode, series.name, series.coverUrl)
                    } else {
                        null
                    }
                }
                .take(MAX_UP_NEXT_EPISODES)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Keeps only completed recordings, newest start time first, at most 10. Failed, scheduled or
     * in-progress recordings never appear here.
     */
    internal suspend fun loadRecentRecordings(): List<Recording> {
        return try {
            recordingRepository.observeAllRecordings().first()
                .filter { it.status == RecordingStatus.COMPLETED }
                .sortedByDescending { it.startTime }
                .take(MAX_RECENT_RECORDINGS)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Each card costs three repository calls: current program, next program and the channel's
     * streams. Streams are re-read from the repository rather than taken from channel.streams.
     * Quality comes from the stream with the highest qualityScore. Example: height 1440 gives
     * "1080p", and 360 gives no label.
     */
    private suspend fun createChannelCardData(channel: Channel): ChannelCardData {
        val currentProgram = channel.tvgId?.let { id ->
            when (val r = epgRepository.getCurrentProgram(id)) {
                is Result.Success -> r.data
                is Result.Error -> null
            }
        }
        val nextProgram = channel.tvgId?.let { id ->
            when (val r = epgRepository.getNextProgram(id)) {
                is Result.Success -> r.data
                is Result.Error -> null
            }
        }

        // Any result other than Success counts as having no streams.
        val streams = when (val r = streamRepository.getStreamsByChannel(channel.id)) {
            is Result.Success -> r.data
            else -> emptyList()
        }
        val bestStream = streams.maxByOrNull { it.qualityScore }
        val height = bestStream?.resolution?.height
        val qualityLabel = when {
            height == null -> null
            height >= 2160 -> "4K"
            height >= 1080 -> "1080p"
            height >= 720 -> "720p"
            height >= 480 -> "480p"
            else -> null
        }
        // Progress is 0 when there is no current program.
        val progress = if (currentProgram != null) calculateProgramProgress(currentProgram) else 0f
        // streamCount is at least 1, even when the stream lookup failed or returned nothing.
        return ChannelCardData(
            channel = channel,
            currentProgram = currentProgram,
            nextProgram = nextProgram,
            programProgress = progress,
            streamCount = streams.size.coerceAtLeast(1),
            bestQuality = qualityLabel
        )
    }

    /**
     * Builds a Channel from a single stream: the stream's id becomes the channel id, and a missing
     * name becomes "Sin nombre". Quality uses the same height thresholds as createChannelCardData,
     * and streamCount is always 1.
     */
    private suspend fun createChannelCardDataFromStream(stream: Stream): ChannelCardData {
        val currentProgram = stream.tvgId?.let { id ->
            when (val r = epgRepository.getCurrentProgram(id)) {
                is Result.Success -> r.data
                is Result.Error -> null
            }
        }
        val nextProgram = stream.tvgId?.let { id ->
            when (val r = epgRepository.getNextProgram(id)) {
                is Result.Success -> r.data
                is Result.Error -> null
            }
        }

        val channel = Channel(
            id = stream.id,
            name = stream.name ?: "Sin nombre",
            logoUrl = stream.logoUrl,
            playlistId = stream.playlistId,
            tvgId = stream.tvgId,
            streams = listOf(stream)
        )

        val height = stream.resolution?.height
        val qualityLabel = when {
            height == null -> null
            height >= 2160 -> "4K"
            height >= 1080 -> "1080p"
            height >= 720 -> "720p"
            height >= 480 -> "480p"
            else -> null
        }
        val progress = if (currentProgram != null) calculateProgramProgress(currentProgram) else 0f

        return ChannelCardData(
            channel = channel,
            currentProgram = currentProgram,
            nextProgram = nextProgram,
            programProgress = progress,
            streamCount = 1,
            bestQuality = qualityLabel
        )
    }

    /**
     * Example: lastRefreshTime 10,000 ms; a refresh at 11,500 ms (1,500 ms gap) is ignored, and
     * one at 12,000 ms proceeds. The stamp is set before launching, so a second tap is suppressed
     * even while the first load is still running.
     */
    private fun refresh() {
        val now = System.currentTimeMillis()
        if (now - lastRefreshTime < MIN_REFRESH_INTERVAL_MS) {
            return
        }
        lastRefreshTime = now
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = true) }
            fetchHomeContent()
            _uiState.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Replaces a trailing ".ts" with ".jpg", for example "/rec/show.ts" becomes "/rec/show.jpg";
     * any other path is kept unchanged. A path starting with two backslashes is sent through the
     * SMB proxy with the default config, blocking the calling thread while that config is read;
     * with no config it returns null. A local thumbnail is returned only if the file exists and is
     * non-empty.
     */
    fun getRecordingThumbnailPath(recording: Recording): String? {
        val path = recording.filePath ?: return null
        val thumbPath = path.replace(Regex("\\.ts$"), ".jpg")

        return when {
            thumbPath.startsWith("\\\\") -> runBlocking {
                smbRepository.getDefaultConfig()?.let { smbProxyServer.getStreamUrlFromNetworkPath(thumbPath, it) }
            }
            File(thumbPath).exists() && File(thumbPath).length() > 0 -> thumbPath
            else -> null
        }
    }

    /**
     * Network recording still in progress: a non-empty local temp copy is preferred, served
     * through the proxy as a temp file, or by its absolute path if the proxy returns null.
     * Otherwise a proxy URL is built from the network path, or null without a default SMB config.
     */
    fun getRecordingPlaybackPath(recording: Recording): String? {
        val path = recording.filePath ?: return null

        return when {
            path.startsWith("\\\\") -> {
                if (recording.status == RecordingStatus.RECORDING) {
                    val tempFile = recordingManager.getLocalTempPathForNetworkRecording(networkPath = path)
                    if (tempFile != null && tempFile.length() > 0) {
                        val url = smbProxyServer.getLocalStreamUrl(tempFile.absolutePath, isTempFile = true)
                        return url ?: tempFile.absolutePath
                    }
                }
                val config = runBlocking { smbRepository.getDefaultConfig() } ?: return null
                smbProxyServer.getStreamUrlFromNetworkPath(networkPath = path, smbConfig = config)
            }
            else -> {
                // A local recording prefers the final file and otherwise falls back to the ".part"
                // file. Example: "/rec/a.ts" empty and "/rec/a.ts.part" at 5 MB means the part
                // file is used. Null is returned when neither has data.
                val file = File(path)
                val partFile = File("$path.part")

                val targetFile = when {
                    file.exists() && file.length() > 0 -> file
                    partFile.exists() && partFile.length() > 0 -> partFile
                    else -> return null
                }

                when {
                    // A recording still in progress goes through the proxy as a temp file, falling
                    // back to its absolute path. A finished one is returned by path directly.
                    recording.status == RecordingStatus.RECORDING -> {
                        smbProxyServer.getLocalStreamUrl(targetFile.absolutePath, isTempFile = true)
                            ?: targetFile.absolutePath
                    }
                    else -> targetFile.absolutePath
                }
            }
        }
    }

    /**
     * Row caps and timing limits used by the loaders and the two refresh paths.
     */
    companion object {
        /**
         * Applied after loadRecentChannels fetches 18 and filters them.
         */
        private const val MAX_RECENT_CHANNELS = 9
        private const val MAX_FAVORITES_SHOWN = 9
        private const val MAX_NOW_ON_TV = 15
        private const val MAX_LIVE_TV_SHOWN = 15
        private const val MAX_RECENT_RECORDINGS = 10
        private const val AUTO_REFRESH_INTERVAL_MS = 60_000L // 1 minuto
        private const val MIN_REFRESH_INTERVAL_MS = 2_000L // 2 segundos entre refresh manuales
        private const val MAX_VOD_IN_PROGRESS = 10
        private const val MAX_UP_NEXT_EPISODES = 10
        private const val MAX_CONTINUE_WATCHING_EPISODES = 10
        private const val MAX_CATEGORY_ROWS = 50
        /**
         * This cap also decides whether a category row is flagged as possibly having more
         * channels.
         */
        private const val MAX_CHANNELS_PER_CATEGORY = 20
    }
}
