/*
 * Drives the series detail screen. On creation it loads the series row by its local id, its
 * episodes, season list and watch progress into one StateFlow, and it sends toasts, errors and
 * navigation through a SharedFlow. When the database holds no episodes for the series, it reads
 * the series' playlist, decrypts the stored credentials and has the sync use case download and
 * save episodes, then reads them back. The screen reaches it only through onEvent. Watch-state
 * handlers write to the repository and rerun the full load, while the favorite toggle patches the
 * held state directly.
 */
package com.elvobex.player.ui.vod.detail

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Series Detail Screen
 */
@HiltViewModel
class SeriesDetailViewModel @Inject constructor(
    private val seriesRepository: SeriesRepository,
    private val playlistRepository: PlaylistRepository,
    private val xtreamSyncUseCase: XtreamPlaylistSyncUseCase,
    private val credentialEncryption: CredentialEncryption,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Extract seriesId from navigation arguments
    private val seriesId: Long = savedStateHandle.get<Long>("seriesId") ?: 0L

    // UI State
    private val _uiState = MutableStateFlow(SeriesDetailUiState())
    /**
     * Every change goes through _uiState.update, which swaps in a whole new SeriesDetailUiState
     * copy rather than changing fields in place.
     */
    val uiState: StateFlow<SeriesDetailUiState> = _uiState.asStateFlow()

    // Effects
    private val _effects = MutableSharedFlow<SeriesDetailEffect>()
    /**
     * The backing MutableSharedFlow has no replay and no buffer. An emit made while no collector
     * is subscribed is dropped, and an emit made while one is subscribed waits until the collector
     * receives it.
     */
    val effects: SharedFlow<SeriesDetailEffect> = _effects.asSharedFlow()

    init {
        // Loading starts as soon as the ViewModel is built. seriesId falls back to 0L when the
        // navigation argument is missing, and getById then decides whether the not-found branch
        // runs.
        loadSeriesDetail()
    }

    /**
     * Helper function to fetch episodes from Xtream API
     */
    private suspend fun fetchEpisodesFromApi(playlistId: Long, xtreamSeriesId: Long): Result<Int> {
        // Each failure path returns Result.failure with a message instead of throwing. The catch
        // below also turns exceptions from the repository, decryption or sync call into failures,
        // so loadSeriesDetail only checks isFailure.
        return try {
            val playlistResult = playlistRepository.getPlaylist(playlistId)
            if (playlistResult.isError()) {
                return Result.failure(Exception("Error al obtener playlist"))
            }

            val playlist = playlistResult.getOrNull()
            if (playlist == null) {
                return Result.failure(Exception("Playlist no encontrada"))
            }

            // Validate required fields
            val serverUrl = playlist.xtreamServerUrl
                ?: return Result.failure(Exception("URL del servidor no disponible"))
            // Username and password are stored encrypted. Each must be present and must decrypt to
            // a non-null value before any network call is made.
            val encryptedUsername = playlist.username
                ?: return Result.failure(Exception("Usuario no disponible"))
            val encryptedPassword = playlist.password
                ?: return Result.failure(Exception("Contraseña no disponible"))

            // Decrypt credentials
            val username = credentialEncryption.decrypt(encryptedUsername)
                ?: return Result.failure(Exception("Error al desencriptar usuario"))
            val password = credentialEncryption.decrypt(encryptedPassword)
                ?: return Result.failure(Exception("Error al desencriptar contraseña"))

            Log.d("SeriesDetailViewModel", "Fetching episodes for series $xtreamSeriesId")
            Log.d("SeriesDetailViewModel", "  Server: $serverUrl")
            Log.d("SeriesDetailViewModel", "  Encrypted username: ${encryptedUsername.take(20)}...")
            Log.d("SeriesDetailViewModel", "  Decrypted username: ${username.take(5)}...")
            Log.d("SeriesDetailViewModel", "  URL will be: $serverUrl/player_api.php?username=${username.take(5)}...&password=***&action=get_series_info&series_id=$xtreamSeriesId")

            // The use case saves the episodes itself, and its Result is returned as is.
            // loadSeriesDetail logs the returned value as the saved count and rereads the
            // database.
            xtreamSyncUseCase.fetchAndSaveEpisodes(
                serverUrl = serverUrl,
                username = username,
                password = password,
                seriesId = xtreamSeriesId,
                playlistId = playlistId
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Load episodes for a specific season on-demand
     */
    private fun loadSeasonEpisodes(seasonNumber: Int) {
        // Loads one season on demand and caches it in episodesBySeason. loadSeriesDetail already
        // fills that map for every season that has episodes. This path therefore only queries a
        // season listed by getSeasonNumbers that has no entry yet.
        viewModelScope.launch {
            try {
                // Check if episodes for this season are already loaded
                if (_uiState.value.episodesBySeason.containsKey(seasonNumber)) {
                    return@launch
                }

                // Load episodes from database for this season
                val episodes = seriesRepository.observeEpisodesBySeason(seriesId, seasonNumber).first()

                // Only the first emission of the flow is kept, so the cached list does not follow
                // later database changes. Adding the pair leaves other seasons alone. For example,
                // {1: [...]} plus season 2 gives {1: [...], 2: [...]}.
                _uiState.update { state ->
                    val updatedMap = state.episodesBySeason + (seasonNumber to episodes)
                    state.copy(episodesBySeason = updatedMap)
                }
            } catch (e: Exception) {
                // On error, keep episodesBySeason unchanged
            }
        }
    }

    private fun loadSeriesDetail() {
        viewModelScope.launch {
            // Every load clears any previous error and shows the loading state. This includes
            // reloads after watch changes and refreshes.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            try {
                android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: seriesId=$seriesId (local ID)")

                // seriesId is the local DB ID
                val seriesEntity = seriesRepository.getById(seriesId)

                if (seriesEntity == null) {
                    android.util.Log.e("SeriesDetailViewModel", "loadSeriesDetail: Series not found for local ID $seriesId")
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = "Serie no encontrada"
                        )
                    }
                    return@launch
                }

                android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: Found series '${seriesEntity.name}' (xtream seriesId=${seriesEntity.seriesId}, playlistId=${seriesEntity.playlistId})")
                // The series is published before episodes are read or fetched, so observers
                // already see it during the network step.
                _uiState.update { it.copy(series = seriesEntity) }

                // Get episodes
                var episodes = seriesRepository.getEpisodesBySeries(seriesId)
                android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: Found ${episodes.size} local episodes")

                // If no episodes found locally, fetch from API
                if (episodes.isEmpty()) {
                    // Only an empty local list triggers the network fetch. Once episodes are
                    // saved, later loads stay local.
                    android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: No local episodes, fetching from API...")

                    // Update UI to show we're loading episodes
                    _uiState.update { it.copy(isLoadingEpisodes = true) }

                    // Fetch episodes from API
                    val result = fetchEpisodesFromApi(seriesEntity.playlistId, seriesEntity.seriesId)

                    // A failed fetch does not stop the load. The user gets a toast, episodes stay
                    // empty, and the steps below still run with an empty season map.
                    if (result.isFailure) {
                        android.util.Log.e("SeriesDetailViewModel", "loadSeriesDetail: API fetch failed", result.exceptionOrNull())
                        _effects.emit(
                            SeriesDetailEffect.ShowToast("No se pudieron cargar los episodios: ${result.exceptionOrNull()?.message}")
                        )
                    } else {
                        val episodesCount = result.getOrNull() ?: 0
                        android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: API fetch successful, saved $episodesCount episodes")

                        // Reload episodes after fetch
                        episodes = seriesRepository.getEpisodesBySeries(seriesId)
                        android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: After reload, found ${episodes.size} episodes")
                    }
                }

                // Season numbers come from the repository, not from the grouped episodes, so this
                // list and the keys of episodesBySeason can differ.
                val seasonNumbers = seriesRepository.getSeasonNumbers(seriesId)
                android.util.Log.d("SeriesDetailViewModel", "loadSeriesDetail: Season numbers: $seasonNumbers")
                // groupBy keeps episode order within each season. For example, episodes in seasons
                // 1, 1 and 2 give {1: [first, second], 2: [third]}.
                val episodesBySeason = episodes.groupBy { it.seasonNumber }
                val nextEpisode = seriesRepository.getNextUnwatchedEpisode(seriesId)
                val lastWatchedEpisode = seriesRepository.getLastWatchedEpisode(seriesId)

                // selectedSeason prefers the season of the next unwatched episode, then the first
                // listed season. With seasons [1, 2, 3] and the next episode in season 2, it is 2.
                // With no next episode it is 1, and with no seasons it is null. Each reload
                // recomputes it and overrides the user's choice.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingEpisodes = false,
                        series = seriesEntity,
                        episodes = episodes,
                        seasonNumbers = seasonNumbers,
                        selectedSeason = nextEpisode?.seasonNumber ?: seasonNumbers.firstOrNull(),
                        episodesBySeason = episodesBySeason,
                        nextEpisode = nextEpisode,
                        lastWatchedEpisode = lastWatchedEpisode
                    )
                }
            } catch (e: Exception) {
                // Any exception during the load clears both loading flags and shows its message,
                // or a generic text when it has none. A series set earlier stays in state.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingEpisodes = false,
                        errorMessage = e.message ?: "Error al cargar la serie"
                    )
                }
            }
        }
    }

    /**
     * loadSeriesDetail launches its own coroutine and returns at once. The toast below is
     * therefore emitted without waiting for the reload, and reload errors are handled inside that
     * load, not by this catch.
     */
    private fun markEpisodeWatched(episodeId: Long, watched: Boolean) {
        viewModelScope.launch {
            try {
                seriesRepository.setEpisodeWatched(episodeId, watched)

                // Reload to update UI
                loadSeriesDetail()

                val message = if (watched) "Marcado como visto" else "Marcado como no visto"
                _effects.emit(SeriesDetailEffect.ShowToast(message))
            } catch (e: Exception) {
                _effects.emit(SeriesDetailEffect.ShowError("Error al actualizar episodio"))
            }
        }
    }

    private fun markSeasonWatched(seasonNumber: Int) {
        viewModelScope.launch {
            try {
                // The season is identified by number within this series. As with episodes, the
                // reload runs alongside the toast.
                seriesRepository.markSeasonWatched(seriesId, seasonNumber)

                // Reload to update UI
                loadSeriesDetail()

                _effects.emit(
                    SeriesDetailEffect.ShowToast("Temporada $seasonNumber marcada como vista")
                )
            } catch (e: Exception) {
                _effects.emit(SeriesDetailEffect.ShowError("Error al actualizar temporada"))
            }
        }
    }

    private fun markSeriesWatched() {
        viewModelScope.launch {
            try {
                // The whole series is marked through one repository call, then reloaded the same
                // way.
                seriesRepository.markSeriesWatched(seriesId)

                // Reload to update UI
                loadSeriesDetail()

                _effects.emit(SeriesDetailEffect.ShowToast("Serie marcada como vista"))
            } catch (e: Exception) {
                _effects.emit(SeriesDetailEffect.ShowError("Error al actualizar serie"))
            }
        }
    }

    /**
     * Unlike the watch handlers, this changes only the favorite flag in state and does not reload.
     * Before the series has loaded, the state holds no series and the call does nothing.
     */
    private fun toggleFavorite() {
        viewModelScope.launch {
            val currentSeries = _uiState.value.series ?: return@launch

            try {
                val newFavoriteStatus = !currentSeries.isFavorite
                // The repository is written first. If it throws, the local flag stays unchanged
                // and an error effect is sent instead.
                seriesRepository.setFavorite(seriesId, newFavoriteStatus)

                // Update local state
                _uiState.update { it.copy(series = it.series?.copy(isFavorite = newFavoriteStatus)) }

                val message = if (newFavoriteStatus) "Añadido a favoritos" else "Eliminado de favoritos"
                _effects.emit(SeriesDetailEffect.ShowToast(message))
            } catch (e: Exception) {
                _effects.emit(SeriesDetailEffect.ShowError("Error al actualizar favoritos"))
            }
        }
    }

    /**
     * Effects are emitted inside viewModelScope coroutines because emit is a suspending call.
     */
    fun onEvent(event: SeriesDetailEvent) {
        when (event) {
            is SeriesDetailEvent.SeasonSelected -> {
                // The selection changes immediately. The season lookup runs afterwards and is
                // skipped when the season is already in the map.
                _uiState.update { it.copy(selectedSeason = event.seasonNumber) }
                loadSeasonEpisodes(event.seasonNumber)
            }
            is SeriesDetailEvent.EpisodeClicked -> {
                viewModelScope.launch {
                    _effects.emit(
                        SeriesDetailEffect.NavigateToEpisodePlayer(
                            episodeId = event.episodeId,
                            seriesId = seriesId
                        )
                    )
                }
            }
            is SeriesDetailEvent.EpisodeLongClicked -> {
                viewModelScope.launch {
                    // A long press looks the episode up again by id. An unknown id emits nothing,
                    // and this branch has no error handling of its own.
                    val episode = seriesRepository.getEpisodeById(event.episodeId)
                    if (episode != null) {
                        _effects.emit(SeriesDetailEffect.ShowEpisodeOptions(episode))
                    }
                }
            }
            SeriesDetailEvent.PlayNextEpisode -> {
                viewModelScope.launch {
                    // Uses the next episode from the last completed load. Before that load, or
                    // when the repository reported no next episode, the press does nothing.
                    val nextEp = _uiState.value.nextEpisode
                    if (nextEp != null) {
                        _effects.emit(
                            SeriesDetailEffect.NavigateToEpisodePlayer(
                                episodeId = nextEp.id,
                                seriesId = seriesId
                            )
                        )
                    }
                }
            }
            SeriesDetailEvent.ToggleFavorite -> toggleFavorite()
            is SeriesDetailEvent.MarkEpisodeWatched -> markEpisodeWatched(event.episodeId, event.watched)
            is SeriesDetailEvent.MarkSeasonWatched -> markSeasonWatched(event.seasonNumber)
            SeriesDetailEvent.MarkSeriesWatched -> markSeriesWatched()
            // Refresh reruns the full load. The network fetch happens again only if the local
            // episode list is still empty.
            SeriesDetailEvent.RefreshRequested -> loadSeriesDetail()
        }
    }
}
