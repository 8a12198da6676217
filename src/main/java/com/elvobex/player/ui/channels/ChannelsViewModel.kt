package com.elvobex.player.ui.channels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.StreamRepository
import com.elvobex.player.domain.usecase.HideStreamUseCase
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase
import com.elvobex.player.util.normalizeForSearch
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChannelsViewModel(
    internal val channelRepository: ChannelRepository,
    internal val streamRepository: StreamRepository,
    private val playlistRepository: PlaylistRepository,
    private val hideStreamUseCase: HideStreamUseCase,
    private val suggestSimilarChannelsUseCase: SuggestSimilarChannelsUseCase,
    private val userPreferences: UserPreferences
) : ViewModel() {

    companion object {
        // Debounce times for search
        private const val SEARCH_DEBOUNCE_NORMAL_MS = 600L
        private const val SEARCH_DEBOUNCE_PERFORMANCE_MS = 1000L

        // Limits for search results
        private const val MAX_SEARCH_RESULTS_CHANNELS = 100
        private const val MAX_SEARCH_RESULTS_STREAMS = 200
    }

    internal val _uiState = MutableStateFlow(ChannelsUiState())
    val uiState: StateFlow<ChannelsUiState> = _uiState.asStateFlow()

    /**
     * With no replay and no buffer, an effect emitted while nothing is collecting is dropped
     * rather than queued.
     */
    internal val _effects = MutableSharedFlow<ChannelsEffect>()
    val effects: SharedFlow<ChannelsEffect> = _effects.asSharedFlow()

    private var channelsObserverJob: Job? = null
    private var streamsObserverJob: Job? = null
    private var playlistsObserverJob: Job? = null
    
    // Jobs específicos para búsquedas (se cancelan cuando se inicia nueva búsqueda)
    private var epgSearchJob: Job? = null
    private var streamsSearchJob: Job? = null
    private var channelAssociationSearchJob: Job? = null

    init {
        startObservingData()
    }

    fun onEvent(event: ChannelsEvent) {
        when (event) {
            is ChannelsEvent.ChannelClicked -> viewModelScope.launch { emitChannelClicked(event) }
            is ChannelsEvent.ChannelLongClicked -> {
                viewModelScope.launch {
                    _effects.emit(ChannelsEffect.ShowChannelOptions(event.channel))
                }
            }
            is ChannelsEvent.StreamClicked -> viewModelScope.launch { emitStreamClicked(event) }
            is ChannelsEvent.PlayStreamDirectly -> {
                viewModelScope.launch {
                    _effects.emit(ChannelsEffect.PlayStream(event.stream))
                }
            }
            is ChannelsEvent.AssociateStream -> associateStreamToChannel(event.stream, event.channel)
            is ChannelsEvent.CreateChannelFromStream -> createChannelFromStream(event.stream)
            
            // Búsquedas
            is ChannelsEvent.SearchEpgChannels -> searchEpgChannels(event.query)
            is ChannelsEvent.SearchIptvStreams -> searchIptvStreams(event.query)
            is ChannelsEvent.SearchChannelsForAssociation -> searchChannelsForAssociation(event.query)

            // Sugerencias
            is ChannelsEvent.LoadSuggestionsForStream -> loadSuggestionsForStream(event.stream)
            ChannelsEvent.ClearSuggestions -> _uiState.update{ it.copy(suggestedChannels = emptyList(), isLoadingSuggestions = false, streamForSuggestions = null) }
            
            // Navegación
            is ChannelsEvent.SelectPlaylist -> selectPlaylist(event.playlistId)
            is ChannelsEvent.SelectGroup -> selectGroup(event.groupName)
            ChannelsEvent.NavigateBack -> navigateBack()
            ChannelsEvent.NavigateToRoot -> navigateToRoot()
            
            // RefreshData restarts the long-running collectors rather than fetching once.
            ChannelsEvent.RefreshData -> startObservingData()
            ChannelsEvent.DismissError -> _uiState.update { it.copy(errorMessage = null) }

            is ChannelsEvent.HideStream -> hideStream(event.stream)

            else -> {
            }
        }
    }

    // Navegación
    private fun selectPlaylist(playlistId: Long) {
        // If the id is not among the loaded playlists, the path starts empty.
        val playlistName = _uiState.value.playlists.find { it.id == playlistId }
        _uiState.update {
            it.copy(
                currentPlaylistId = playlistId,
                currentGroupName = null,
                navigationPath = listOfNotNull(playlistName?.name),
                lastSelectedPlaylistId = playlistId,
                lastSelectedGroupName = null
            )
        }
    }

    /**
     * The group name is appended to the current path, which is expected to hold just the playlist
     * name at this point.
     */
    private fun selectGroup(groupName: String) {
        _uiState.update {
            it.copy(
                currentGroupName = groupName,
                navigationPath = it.navigationPath + groupName,
                lastSelectedGroupName = groupName
            )
        }
    }

    private fun navigateBack() {
        _uiState.update {
            when {
                // Inside a group the path is [playlist, group], so dropping the last element
                // returns to the playlist level and keeps its name.
                it.currentGroupName != null -> {
                    // Volver al grupo anterior
                    it.copy(
                        currentGroupName = null,
                        navigationPath = it.navigationPath.dropLast(1)
                    )
                }
                // lastSelectedPlaylistId is kept on the way back to the root.
                it.currentPlaylistId != null -> {
                    // Volver a la raíz
                    it.copy(
                        currentPlaylistId = null,
                        currentGroupName = null,
                        navigationPath = emptyList(),
                        lastSelectedGroupName = null
                    )
                }
                else -> it
            }
        }
    }

    /**
     * This resets the current position and path, but leaves lastSelectedPlaylistId and
     * lastSelectedGroupName untouched.
     */
    private fun navigateToRoot() {
        _uiState.update {
            it.copy(
                currentPlaylistId = null,
                currentGroupName = null,
                navigationPath = emptyList()
            )
        }
    }

    // Gestión de streams
    private fun hideStream(stream: Stream) {
        viewModelScope.launch {
            try {
                // A Result.Error and a thrown exception both end in a ShowError effect. Success
                // reports the stream name, or "Stream" when it has none.
                when (val result = hideStreamUseCase(stream.id)) {
                    is Result.Success -> {
                        _effects.emit(ChannelsEffect.StreamHidden(stream.name ?: "Stream"))
                    }
                    is Result.Error -> {
                        _effects.emit(ChannelsEffect.ShowError("Error al ocultar stream: ${result.exception?.message ?: "Unknown error"}"))
                    }
                }
            } catch (e: Exception) {
                _effects.emit(ChannelsEffect.ShowError("Error al ocultar stream: ${e.message}"))
            }
        }
    }

    private fun associateStreamToChannel(stream: Stream, channel: com.elvobex.player.domain.model.Channel) {
        viewModelScope.launch {
            try {
                streamRepository.assignStreamToChannel(stream.id, channel.id)
                _effects.emit(ChannelsEffect.ShowToast("Stream asociado a ${channel.name}"))
            } catch (e: Exception) {
                _effects.emit(ChannelsEffect.ShowError("Error al asociar stream: ${e.message}"))
            }
        }
    }

    private fun createChannelFromStream(stream: Stream) {
        viewModelScope.launch {
            createChannelFromStreamJob(stream)
        }
    }

    // Sugerencias de canales para un stream
    private fun loadSuggestionsForStream(stream: Stream) {
        viewModelScope.launch {
            // streamForSuggestions is set before the lookup and kept on failure. Only
            // ClearSuggestions resets it.
            _uiState.update { it.copy(isLoadingSuggestions = true, streamForSuggestions = stream) }
            try {
                // Suggestions use the EPG channels loaded at this moment. Later updates do not
                // refresh them.
                val epgChannels = _uiState.value.epgChannels
                val suggestions = suggestSimilarChannelsUseCase.getSuggestionsForStream(stream, epgChannels)
                _uiState.update { it.copy(suggestedChannels = suggestions, isLoadingSuggestions = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(suggestedChannels = emptyList(), isLoadingSuggestions = false) }
            }
        }
    }

    // Observación de datos
    private fun startObservingData() {
        // Cancelling before relaunching keeps RefreshData from stacking a second collector on the
        // same flow.
        channelsObserverJob?.cancel()
        channelsObserverJob = viewModelScope.launch {
            // Solo mostrar loading en la primera carga, no en búsquedas
            val shouldShowLoading = !_uiState.value.hasInitialChannelsLoaded
            // isLoading is raised only before the first load is recorded, so later refreshes leave
            // it as it is.
            if (shouldShowLoading) {
                _uiState.update { it.copy(isLoading = true) }
            }
            channelRepository.observeVisibleChannels().collect(ChannelsUiStateUpdater(this@ChannelsViewModel))
        }

        streamsObserverJob?.cancel()
        playlistsObserverJob?.cancel()

        // Observar streams visibles sin asignar y playlists
        // IMPORTANTE: Usar combine para reaccionar a cambios de streams Y playlists
        streamsObserverJob = viewModelScope.launch {
            // Solo mostrar loading en la primera carga, no en búsquedas
            val shouldShowLoadingStreams = !_uiState.value.hasInitialStreamsLoaded
            if (shouldShowLoadingStreams) {
                _uiState.update { it.copy(isLoadingStreams = true) }
            }

            val streamsFlow = streamRepository.observeVisibleUnassignedStreams()
            val playlistsFlow = playlistRepository.observeAllPlaylists()

            // combine emits only after both flows have produced a value, then again whenever
            // either one changes. Streams are therefore regrouped when playlists change as well.
            streamsFlow.combine(playlistsFlow, ::pairStreamsWithPlaylists)
                .collect(ChannelsPlaylistStateUpdater(this@ChannelsViewModel))
        }
    }

    // Búsquedas con debounce y cancelación
    private fun searchEpgChannels(query: String) {
        // Cancelar búsqueda anterior
        epgSearchJob?.cancel()

        // Cancelling the previous job also interrupts its pending delay, so only the last query
        // typed within the debounce window gets filtered.
        epgSearchJob = viewModelScope.launch {
            // Activar indicador de búsqueda y restaurar lista al instante si la query está vacía
            _uiState.update { state ->
                val list = if (query.isBlank()) state.epgChannels else emptyList()
                // A non-blank query empties the visible list at once, so results for the old query
                // are not shown while the debounce runs.
                state.copy(epgSearchQuery = query, filteredEpgChannels = list, isSearchingEpg = query.isNotBlank())
            }

            // Si query está vacío, restaurar lista completa inmediatamente
            if (query.isBlank()) {
                _uiState.update { it.copy(filteredEpgChannels = it.epgChannels, isSearchingEpg = false) }
                return@launch
            }

            // Esperar antes de buscar (debounce)
            delay(getSearchDebounceTime())

            // Actualizar UI con resultados
            _uiState.update {
                // Filtering reads epgChannels when the delay ends, so channel data that arrived
                // during the wait is included.
                it.copy(filteredEpgChannels = filterChannels(it.epgChannels, query), isSearchingEpg = false)
            }
        }
    }

    private fun searchIptvStreams(query: String) {
        // Cancelar búsqueda anterior
        streamsSearchJob?.cancel()

        streamsSearchJob = viewModelScope.launch {
            // Activar indicador de búsqueda
            _uiState.update { state ->
                val list = if (query.isBlank()) state.playlistCategories else emptyList()
                state.copy(streamsSearchQuery = query, filteredPlaylistCategories = list, isSearchingStreams = query.isNotBlank())
            }

            // Si query está vacío, restaurar listas completas inmediatamente
            if (query.isBlank()) {
                // A blank query restores all three lists and clears the indicator without waiting.
                _uiState.update {
                    it.copy(
                        filteredIptvStreams = it.iptvStreams,
                        filteredStreamGroups = it.streamGroups,
                        filteredPlaylistCategories = it.playlistCategories,
                        isSearchingStreams = false
                    )
                }
                return@launch
            }

            // Esperar antes de buscar (debounce)
            delay(getSearchDebounceTime())

            // Only the category view is refiltered here. filteredIptvStreams and
            // filteredStreamGroups keep whatever they held before.
            _uiState.update {
                it.copy(filteredPlaylistCategories = filterPlaylistCategories(it.playlistCategories, query), isSearchingStreams = false)
            }
        }
    }

    private fun searchChannelsForAssociation(query: String) {
        channelAssociationSearchJob?.cancel()

        channelAssociationSearchJob = viewModelScope.launch {
            _uiState.update { it.copy(channelSearchQuery = query) }

            // Esperar antes de buscar (debounce)
            delay(getSearchDebounceTime())

            // There is no blank shortcut here. An empty query still waits out the debounce, and
            // then filterChannels returns the full list.
            _uiState.update { it.copy(filteredChannelsForAssociation = filterChannels(it.epgChannels, query)) }
        }
    }

    // Helper functions
    internal fun filterChannels(channels: List<Channel>, query: String): List<Channel> {
        if (query.isBlank()) return channels

        // Normalizar query (singular)
        val normalizedQuery = query.normalizeForSearch()
        // Splitting on single spaces and dropping empty pieces tolerates repeated spaces. If no
        // words remain, the full list comes back unfiltered.
        val queryWords = normalizedQuery.split(" ").filter { it.isNotEmpty() }
        if (queryWords.isEmpty()) return channels

        // Evaluación perezosa con secuencias
        return channels.asSequence()
            .mapNotNull { channel ->
                val channelName = channel.name ?: ""
                val normalizedChannelName = channelName.normalizeForSearch()

                // Verificar si contiene la query completa (frase exacta)
                val containsFullQuery = normalizedChannelName.contains(normalizedQuery)

                // Verificar si contiene TODAS las palabras (AND)
                val containsAllWords = queryWords.all { word ->
                    normalizedChannelName.contains(word)
                }

                // A name matches if it contains the whole normalized phrase, or every word
                // anywhere and in any order. "tv sport" matches "sport tv" through the word test
                // alone.
                if (!containsFullQuery && !containsAllWords) return@mapNotNull null

                // Calcular score de relevancia
                val score = calculateRelevanceScore(normalizedChannelName, normalizedQuery, queryWords)
                // The score is carried only until sorting. The sort is stable, so equal scores
                // keep their input order, and only the first 100 after sorting are kept.
                channel to score
            }
            .sortedByDescending { it.second }
            .take(MAX_SEARCH_RESULTS_CHANNELS) // Limitar resultados para performance
            .map { it.first }
            .toList() // Convertir a List solo al final
    }

    internal fun filterPlaylistCategories(
        categories: List<PlaylistCategory>,
        query: String
    ): List<PlaylistCategory> {
        if (query.isBlank()) return categories

        // Normalizar query (singular)
        val normalizedQuery = query.normalizeForSearch()
        val queryWords = normalizedQuery.split(" ").filter { it.isNotEmpty() }
        if (queryWords.isEmpty()) return categories

        // Límite global de streams en los resultados
        var totalFilteredStreams = 0
        val maxStreams = MAX_SEARCH_RESULTS_STREAMS

        // The 200-stream budget is shared by all categories and used up in list order, so earlier
        // playlists and groups take it first. Once it is spent, later groups return null, and
        // categories left with no groups are dropped.
        return categories.mapNotNull { category ->
            // Buscar en todos los streams de todos los grupos de esta categoría
            val filteredGroups = category.groups.mapNotNull { group ->
                // Si ya alcanzamos el límite, dejar de procesar
                if (totalFilteredStreams >= maxStreams) return@mapNotNull null

                // Filtrar streams que coincidan (búsqueda AND: todas las palabras deben coincidir)
                val streamsSequence = group.streams.asSequence()
                    .mapNotNull { stream ->
                        val streamName = stream.name ?: ""
                        val normalizedStreamName = streamName.normalizeForSearch()

                        // Verificar si contiene la query completa (frase exacta)
                        val containsFullQuery = normalizedStreamName.contains(normalizedQuery)

                        // Verificar si contiene TODAS las palabras (AND)
                        val containsAllWords = queryWords.all { word ->
                            normalizedStreamName.contains(word)
                        }

                        if (!containsFullQuery && !containsAllWords) return@mapNotNull null

                        // Calcular score de relevancia
                        val score = calculateRelevanceScore(normalizedStreamName, normalizedQuery, queryWords)
                        stream to score
                    }
                    .sortedByDescending { it.second }
                    .take(minOf(50, maxStreams - totalFilteredStreams)) // Limitar streams por grupo
                    .map { it.first }

                // Solo incluir grupos que tienen streams filtrados
                val filteredStreams = streamsSequence.toList()

                // Each group keeps at most 50 streams and never more than the remaining budget.
                // For example, with 180 already kept, the next group takes at most 20. The check
                // at the top of the group keeps that count above zero.
                if (filteredStreams.isNotEmpty()) {
                    // The counter only advances after toList, so the take limit for the next group
                    // sees this group's results.
                    totalFilteredStreams += filteredStreams.size
                    group.copy(streams = filteredStreams)
                } else null
            }

            // Solo incluir categorías que tienen grupos con streams filtrados
            if (filteredGroups.isNotEmpty()) {
                // totalStreams is recomputed so the category counts only matching streams, not its
                // full size.
                category.copy(
                    groups = filteredGroups,
                    totalStreams = filteredGroups.sumOf { it.streams.size }
                )
            } else null
        }
    }

    private fun filterStreamGroups(groups: List<StreamGroup>, query: String): List<StreamGroup> {
        if (query.isBlank()) return groups

        // Normalizar query (singular)
        val normalizedQuery = query.normalizeForSearch()
        val queryWords = normalizedQuery.split(" ").filter { it.isNotEmpty() }
        if (queryWords.isEmpty()) return groups

        // OPTIMIZACIÓN: Similar a filterChannels con lazy evaluation + límites
        var totalFilteredStreams = 0
        val maxStreams = MAX_SEARCH_RESULTS_STREAMS

        // This uses the same shared 200-stream budget as the category filter, but each group may
        // keep up to 100.
        return groups.mapNotNull { group ->
            // Si ya alcanzamos el límite, dejar de procesar
            if (totalFilteredStreams >= maxStreams) return@mapNotNull null

            val filteredStreams = group.streams.asSequence()
                .mapNotNull { stream ->
                    val streamName = stream.name ?: ""
                    val normalizedStreamName = streamName.normalizeForSearch()

                    // Verificar si contiene la query completa (frase exacta)
                    val containsFullQuery = normalizedStreamName.contains(normalizedQuery)

                    // Verificar si contiene TODAS las palabras (AND)
                    val containsAllWords = queryWords.all { word ->
                        normalizedStreamName.contains(word)
                    }

                    if (!containsFullQuery && !containsAllWords) return@mapNotNull null

                    // Calcular score de relevancia
                    val score = calculateRelevanceScore(normalizedStreamName, normalizedQuery, queryWords)
                    stream to score
                }
                .sortedByDescending { it.second }
                .take(minOf(100, maxStreams - totalFilteredStreams)) // Limitar streams por grupo
                .map { it.first }

            // Solo incluir grupos que tienen streams filtrados
            val streamsList = filteredStreams.toList()
            if (streamsList.isNotEmpty()) {
                totalFilteredStreams += streamsList.size
                group.copy(streams = streamsList)
            } else null
        }
    }

    /**
     * This flat variant is capped at 200 results overall, with no per-group limit.
     */
    private fun filterStreams(streams: List<Stream>, query: String): List<Stream> {
        if (query.isBlank()) return streams

        // Normalizar query (singular)
        val normalizedQuery = query.normalizeForSearch()
        val queryWords = normalizedQuery.split(" ").filter { it.isNotEmpty() }
        if (queryWords.isEmpty()) return streams

        // OPTIMIZACIÓN: Límite en número de resultados
        return streams.asSequence()
            .mapNotNull { stream ->
                val streamName = stream.name ?: ""
                val normalizedStreamName = streamName.normalizeForSearch()

                // Verificar si contiene la query completa (frase exacta)
                val containsFullQuery = normalizedStreamName.contains(normalizedQuery)

                // Verificar si contiene TODAS las palabras (AND)
                val containsAllWords = queryWords.all { word ->
                    normalizedStreamName.contains(word)
                }

                if (!containsFullQuery && !containsAllWords) return@mapNotNull null

                // Calcular score de relevancia
                val score = calculateRelevanceScore(normalizedStreamName, normalizedQuery, queryWords)
                stream to score
            }
            .sortedByDescending { it.second }
            .take(200) // Límite máximo de 200 resultados por performance
            .map { it.first }
            .toList()
    }

    /**
     * Streams with no groupTitle are gathered under "Sin categoría".
     */
    internal fun groupStreamsByCategory(streams: List<Stream>): List<StreamGroup> {
        return streams
            .groupBy { it.groupTitle ?: "Sin categoría" }
            .map { (groupName, streamsInGroup) ->
                StreamGroup(
                    name = groupName,
                    streams = streamsInGroup.sortedWith(StreamNameComparator())
                )
            }
            .sortedWith(GroupNameComparator())
    }

    internal fun buildPlaylistCategories(
        streams: List<Stream>,
        playlists: List<Playlist>
    ): List<PlaylistCategory> {
        // Categories follow playlist order. Playlists with no matching streams are removed
        // afterwards.
        return playlists.map { playlist ->
            // Filtrar streams que pertenecen a esta playlist
            val playlistStreams = streams.filter {
                // A stream counts under its own playlist and under every playlist in
                // additionalPlaylistIds, so the same stream can appear in several categories.
                it.playlistId == playlist.id || playlist.id in it.additionalPlaylistIds
            }

            // Agrupar streams por groupTitle
            val groups = groupStreamsByCategory(playlistStreams)

            PlaylistCategory(
                playlist = playlist,
                groups = groups,
                totalStreams = playlistStreams.size
            )
        }
            .filter { it.totalStreams > 0 } // Filtrar playlists sin streams
    }

    /**
     * This reads the preference's current value on every search, so toggling performance mode
     * applies to the next query. The wait is 600 ms normally and 1000 ms in performance mode.
     */
    private suspend fun getSearchDebounceTime(): Long {
        val isPerformanceMode = userPreferences.performanceModeFlow.first()
        return if (isPerformanceMode) SEARCH_DEBOUNCE_PERFORMANCE_MS else SEARCH_DEBOUNCE_NORMAL_MS
    }

    // Helper para obtener el nombre de la playlist
    fun getPlaylistName(playlistId: Long): String {
        // An id not among the loaded playlists yields "Lista desconocida".
        return _uiState.value.playlists.find { it.id == playlistId }?.name ?: "Lista desconocida"
    }

    // Helper para obtener nombres de playlists que contienen un stream
    fun getPlaylistNamesForStream(stream: Stream): List<String> {
        // Ids with no loaded playlist are skipped, so the result can be shorter than
        // allPlaylistIds.
        val playlistIds = stream.allPlaylistIds
        return playlistIds.mapNotNull { playlistId ->
            _uiState.value.playlists.find { it.id == playlistId }?.name
        }
    }

    /**
     * Scores a name that already passed the phrase-or-all-words filter. Phrase matches return 100,
     * 90 or 70. Word-only matches land between 50 and 60, so any phrase hit outranks any word-only
     * hit. Example: for query "sport tv", "sport tv hd" scores 90, "fox sport tv" scores 70, and
     * "tv sport 1" scores 60 because "tv" sits at index 0.
     */
    internal fun calculateRelevanceScore(name: String, query: String, words: List<String>): Int {
        var score = 0
        // An empty name scores 0, below every other outcome.
        if (name.isEmpty()) return score

        // +100: Coincidencia exacta
        if (name == query) return 100

        // +90: Empieza con la query completa
        if (name.startsWith(query)) return 90

        // +70: Contiene la query completa como frase
        if (name.contains(query)) return 70

        // +50: Base por coincidencia AND
        score += 50

        // Bonus por posición temprana de la primera palabra encontrada
        val firstMatchIndex = words.minOfOrNull { word ->
            name.indexOf(word).let { if (it < 0) Int.MAX_VALUE else it }
        } ?: Int.MAX_VALUE

        // The bonus uses the earliest index of any query word, not of the first word in query
        // order. A word absent from the name counts as Int.MAX_VALUE, so only words that are
        // present can earn it.
        score += when {
            firstMatchIndex == 0 -> 10  // Al inicio
            firstMatchIndex < 5 -> 5     // Al principio
            firstMatchIndex < 15 -> 2    // Temprano
            else -> 0                   // Al final
        }

        return score
    }

}
