/*
 * Builds a stable lazy-list key for an episode by prefixing its id.
 */
package com.elvobex.player.ui.vod.detail

import com.elvobex.player.data.local.database.entity.EpisodeEntity

internal object EpisodeKey : (EpisodeEntity) -> Any {
    override fun invoke(it: EpisodeEntity): Any = "episode_${it.id}"
}
