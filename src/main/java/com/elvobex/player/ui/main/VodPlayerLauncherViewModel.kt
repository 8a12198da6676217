/*
 * Turns an episode or movie id into what a player needs to start: the stream URL, a display title
 * and the saved watch progress. Each load call launches a coroutine in viewModelScope. It sets
 * Loading, queries the repositories, and ends by writing Ready or Error to that kind's state flow,
 * which the UI observes. Episodes and movies keep separate flows, so loading one never changes the
 * other's state.
 */
package com.elvobex.player.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.SeriesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel para resolver metadatos de episodios y películas
 * antes de reproducirlos.
 */
class VodPlayerLauncherViewModel(
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository
) : ViewModel() {

    /**
     * Stays Idle until loadEpisode first runs, and Ready's progress defaults to 0 when not given.
     */
    sealed class EpisodeState {
        data object Idle : EpisodeState()
        data object Loading : EpisodeState()
        data class Ready(
            val streamUrl: String,
            val title: String,
            val watchProgress: Long = 0L
        ) : EpisodeState()
        data class Error(val message: String) : EpisodeState()
    }

    sealed class MovieState {
        data object Idle : MovieState()
        data object Loading : MovieState()
        data class Ready(
            val streamUrl: String,
            val title: String,
            val watchProgress: Long = 0L
        ) : MovieState()
        data class Error(val message: String) : MovieState()
    }

    /**
     * Only this class writes the mutable flows, and observers get read-only views.
     */
    private val _movieState = MutableStateFlow<MovieState>(MovieState.Idle)
    val movieState: StateFlow<MovieState> = _movieState.asStateFlow()

    private val _episodeState = MutableStateFlow<EpisodeState>(EpisodeState.Idle)
    val episodeState: StateFlow<EpisodeState> = _episodeState.asStateFlow()

    /**
     * Checks run in order: a missing episode, then a blank URL, and only then the series lookup,
     * so an unusable episode fails without a second query.
     */
    fun loadEpisode(episodeId: Long) {
        viewModelScope.launch {
            // Loading is set before any lookup, so a previous Ready or Error is replaced while the
            // new load runs.
            _episodeState.value = EpisodeState.Loading
            try {
                val episode = seriesRepository.getEpisodeById(episodeId)
                if (episode == null) {
                    _episodeState.value = EpisodeState.Error("Episodio no encontrado")
                    return@launch
                }
                val url = episode.streamUrl
                // isBlank also rejects a URL made only of whitespace, such as " ".
                if (url.isBlank()) {
                    _episodeState.value = EpisodeState.Error("URL de stream no disponible")
                    return@launch
                }
                // A null series is not an error; it only shortens the title.
                val series = seriesRepository.getById(episode.seriesLocalId)
                // padStart pads with zeros. Season 1, episode 3 gives "S01E03", and
                // numbers of two or more digits stay unchanged.
                val epTag = "S${episode.seasonNumber.toString().padStart(2, '0')}E${episode.episodeNumber.toString().padStart(2, '0')}"
                // A missing series or episode title just drops that segment, e.g. "Name - S01E03 -
                // Pilot" or "S01E03".
                val title = buildString {
                    if (series != null) append("${series.name} - ")
                    append(epTag)
                    episode.title?.let { append(" - $it") }
                }
                _episodeState.value = EpisodeState.Ready(
                    streamUrl = url,
                    title = title,
                    watchProgress = episode.watchProgress
                )
            } catch (e: Exception) {
                // Any exception from either lookup lands here, and an exception without a message
                // gets the generic text.
                _episodeState.value = EpisodeState.Error(e.message ?: "Error desconocido")
            }
        }
    }

    fun loadMovie(movieId: Long) {
        viewModelScope.launch {
            _movieState.value = MovieState.Loading
            try {
                val movie = movieRepository.getById(movieId)
                if (movie == null) {
                    _movieState.value = MovieState.Error("Película no encontrada")
                    return@launch
                }
                val url = movie.streamUrl
                // The movie URL may be null, so isNullOrBlank covers both null and blank.
                // Afterwards url is smart-cast to a non-null String for Ready.
                if (url.isNullOrBlank()) {
                    _movieState.value = MovieState.Error("URL de stream no disponible")
                    return@launch
                }
                // Unlike episodes, the title is the movie name as stored, with no tag added.
                _movieState.value = MovieState.Ready(
                    streamUrl = url,
                    title = movie.name,
                    watchProgress = movie.watchProgress
                )
            } catch (e: Exception) {
                _movieState.value = MovieState.Error(e.message ?: "Error desconocido")
            }
        }
    }
}
