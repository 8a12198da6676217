/*
 * Supplies the body of a TV lazy list as a function over TvLazyListScope, adding one
 * ProgramListItem per EPG program. Each item takes the focus requester at its own index when one
 * exists. Its labels are worked out against the single `now` instant passed in.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.ui.common.device.DeviceType
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * List content for a channel's EPG programs.
 */
private class ProgramListContent(
    private val programs: List<EpgProgram>,
    private val now: ZonedDateTime,
    private val deviceType: DeviceType,
    private val itemFocusRequesters: List<FocusRequester>,
    private val onProgramClick: (EpgProgram) -> Unit,
    private val timeFormatter: DateTimeFormatter
) : (TvLazyListScope) -> Unit {

    /**
     * Because the class implements (TvLazyListScope) -> Unit, an instance can be passed wherever
     * list content lambdas are expected.
     */
    override fun invoke(tvLazyColumn: TvLazyListScope) {
        with(tvLazyColumn) {
            // Prefixing the index keeps keys distinct even when two programs share a start time.
            itemsIndexed(
                items = programs,
                key = { index, program -> "${index}_${program.startDateTime}" }
            ) { index, program ->
                val isInFocusRequesterRange = index < itemFocusRequesters.size
                // There may be fewer requesters than programs; with 5 requesters, index 7 gets
                // null instead of going out of bounds.
                val focusRequester = if (isInFocusRequesterRange) {
                    itemFocusRequesters[index]
                } else {
                    null
                }
                // Only TV navigates by focus, so only there the item asks for focus itself
                val shouldAutoRequestFocus = when (deviceType) {
                    DeviceType.TV -> isInFocusRequesterRange
                    DeviceType.MOBILE -> false
                    DeviceType.TABLET -> false
                }

                // Off TV, the time label shows only for programs starting after `now`, so past and
                // running ones hide it.
                ProgramListItem(
                    program = program,
                    timeFormatter = timeFormatter,
                    showTimeLabel = deviceType == DeviceType.TV || program.startDateTime.isAfter(now),
                    showNowLabel = program.isCurrentAt(now),
                    isLive = program.isLiveAt(now),
                    showGap = false,
                    gapText = "",
                    deviceType = deviceType,
                    shouldRequestFocus = shouldAutoRequestFocus,
                    onClick = { onProgramClick(program) },
                    focusRequester = focusRequester
                )
            }
        }
    }
}
