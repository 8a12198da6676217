/*
 * Packs the four hidden-content lists into one HiddenContentData value, so channels, streams,
 * categories and VOD groups can be handed on together.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

/**
 * Each argument goes to the same-named field as is, with no filtering or sorting.
 */
internal fun buildHiddenContentData(
    channels: List<Channel>,
    streams: List<Stream>,
    categories: List<Category>,
    vodGroups: List<HiddenVodGroupEntity>
): HiddenContentViewModel.HiddenContentData = HiddenContentViewModel.HiddenContentData(
    channels = channels,
    streams = streams,
    categories = categories,
    vodGroups = vodGroups
)
