package com.elvobex.player.ui.vod

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import kotlin.jvm.internal.Ref

/**
 * Handles an emission of the hidden VOD groups. The first emission is
 * skipped; every later one reloads the categories.
 */
internal suspend fun VodViewModel.onHiddenGroupsEmitted(
    list: List<HiddenVodGroupEntity>,
    isFirstEmission: Ref.BooleanRef,
) {
    // The caller's flag is changed through the Ref, so only the first call skips the reload.
    if (isFirstEmission.element) {
        isFirstEmission.element = false
        return
    }
    reloadCategories()
}
