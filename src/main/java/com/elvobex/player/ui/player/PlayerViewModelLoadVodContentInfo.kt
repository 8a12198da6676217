/*
 * Fills the player state with display details for the VOD item being played, using one source
 * chosen by priority: a movie id, then an episode id, then a series id on its own. Episode details
 * are merged with their parent series, and both episode paths go on to load the series episode
 * list.
 */
package com.elvobex.player.ui.player

/**
 * Carga información del contenido VOD actual (película o episodio de serie).
 */
internal suspend fun PlayerViewModel.loadVodContentInfo(movieId: Long?, episodeId: Long?, seriesId: Long?) {
    try {
        when {
            movieId != null -> {
                // A missing movie returns without changing the state. The duration is divided by
                // 60, so 5400 becomes 90.
                val movie = movieRepository.getById(movieId) ?: return
                val currentState = _uiState.value
                _uiState.value = currentState.copy(
                    isCurrentVodWatched = movie.isWatched,
                    vodInfo = VodContentInfo(
                        name = movie.name,
                        posterUrl = movie.posterUrl,
                        backdropUrl = movie.backdropUrl,
                        plot = movie.plot,
                        cast = movie.cast,
                        director = movie.director,
                        genre = movie.genre,
                        year = movie.year,
                        rating = movie.rating,
                        duration = movie.duration?.let { d -> d / 60 },
                        country = movie.country,
                        isMovie = true
                    )
                )
            }
            episodeId != null -> {
                val episode = seriesRepository.getEpisodeById(episodeId) ?: return
                // The series may be absent, so each field falls back between episode and series
                // values, and the name falls back finally to the literal "Episodio".
                val series = seriesRepository.getById(episode.seriesLocalId)
                _uiState.value = _uiState.value.copy(
                    isCurrentVodWatched = episode.isWatched,
                    vodSeriesId = episode.seriesLocalId,
                    vodInfo = VodContentInfo(
                        name = series?.name ?: episode.title ?: "Episodio",
                        posterUrl = episode.posterUrl ?: series?.coverUrl,
                        backdropUrl = series?.backdropUrl,
                        plot = episode.plot ?: series?.plot,
                        cast = series?.cast,
                        director = series?.director,
                        genre = series?.genre,
                        year = series?.year,
                        rating = episode.rating ?: series?.rating,
                        duration = episode.duration?.let { d -> d / 60 },
                        country = series?.country,
                        isMovie = false,
                        seasonNumber = episode.seasonNumber,
                        episodeNumber = episode.episodeNumber,
                        episodeName = episode.title
                    )
                )
                // This runs after the state update, so an exception caught here leaves the episode
                // details already in place.
                loadSeriesEpisodes(episode.seriesLocalId, episode.id)
            }
            seriesId != null -> {
                // This branch is reached only when movieId and episodeId are both null, so the
                // episodeId passed here is always null.
                loadSeriesEpisodes(seriesId, episodeId)
            }
        }
    } catch (e: Exception) {
        // Ignorar errores al cargar información del contenido
    }
}
