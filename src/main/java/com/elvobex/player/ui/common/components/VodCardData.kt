/*
 * Wraps movie, series and episode entities in one card shape with an id, title, poster, type and a
 * progress value, so a row can hold any mix of them. Each subclass copies its fields from the
 * entity once, at construction, so later changes to the entity do not reach the card. Because
 * those fields are declared in the class body, a data class's equals, hashCode and copy use only
 * the constructor parameters.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity

/**
 * Data class representing a VOD card (movie, series, or episode).
 */
sealed class VodCardData {
    abstract val id: Long
    abstract val title: String
    abstract val posterUrl: String?
    abstract val type: VodType
    abstract val progressPercent: Float
    
    /**
     * Progress is watchProgress divided by watchDuration, clamped to 0..1. For example, 30 over
     * 120 gives 0.25, and a duration of 0 or less gives 0 instead of dividing by zero.
     */
    data class Movie(
        val movie: MovieEntity,
        override val progressPercent: Float = if (movie.watchDuration > 0) {
            (movie.watchProgress.toFloat() / movie.watchDuration).coerceIn(0f, 1f)
        } else 0f
    ) : VodCardData() {
        override val id: Long = movie.id
        override val title: String = movie.name
        override val posterUrl: String? = movie.posterUrl
        override val type: VodType = VodType.MOVIE
        val year: Int? = movie.year
        val rating: Float? = movie.rating
        // Uses duration when it is not null, and otherwise durationSecs.
        val duration: Int? = movie.duration ?: movie.durationSecs
        val genre: String? = movie.genre
        val isWatched: Boolean = movie.isWatched
        val isFavorite: Boolean = movie.isFavorite
    }
    
    /**
     * Progress defaults to 0 unless the caller passes a value; watchedEpisodes does not feed into
     * it.
     */
    data class Series(
        val series: SeriesEntity,
        val nextEpisode: EpisodeEntity? = null,
        override val progressPercent: Float = 0f
    ) : VodCardData() {
        override val id: Long = series.id
        override val title: String = series.name
        override val posterUrl: String? = series.coverUrl
        override val type: VodType = VodType.SERIES
        val year: Int? = series.year
        val rating: Float? = series.rating
        val seasonCount: Int = series.seasonCount
        val episodeCount: Int = series.episodeCount
        val watchedEpisodes: Int = series.watchedEpisodes
        val inProgress: Boolean = series.inProgress
        val isFavorite: Boolean = series.isFavorite
        /**
         * padStart pads with zeros, so season 1 episode 3 gives "S01E03" while season
         * 12 episode 10 gives "S12E10". The text is null when there is no next episode.
         */
        val nextEpisodeText: String? = nextEpisode?.let {
            "S${it.seasonNumber.toString().padStart(2, '0')}E${it.episodeNumber.toString().padStart(2, '0')}"
        }
    }
    
    /**
     * Progress defaults to the episode's watchPercentage, which is not clamped here.
     */
    data class Episode(
        val episode: EpisodeEntity,
        val seriesName: String,
        val seriesPosterUrl: String? = null,
        override val progressPercent: Float = episode.watchPercentage
    ) : VodCardData() {
        override val id: Long = episode.id
        /**
         * A null title becomes an empty string, so title is never null.
         */
        override val title: String = episode.title ?: ""
        /**
         * If the episode has no poster of its own, the series poster passed in is used.
         */
        override val posterUrl: String? = episode.posterUrl ?: seriesPosterUrl
        override val type: VodType = VodType.EPISODE
        val episodeNumber: Int = episode.episodeNumber
        val episodeCode: String = episode.formattedNumber
        val isWatched: Boolean = episode.isWatched
        val fullTitle: String = "$seriesName - $episodeCode"
    }
}
