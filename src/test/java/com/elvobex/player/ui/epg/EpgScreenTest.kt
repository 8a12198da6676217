/*
 * Tests the guide against a GuideFixture seeded at construction, with a real EpgViewModel on its
 * repositories. One test renders EpgScreen, finds a programme and schedules its recording. Two
 * drive the view model directly and wait through f.waitUntil, which runs the main looper while
 * Room works. One calls programDisplayItems and widthBetween with fixed times. ShadowAlarmManager
 * decides whether exact alarms may be scheduled, which picks between storing a recording and
 * asking for the permission.
 */
package com.elvobex.player.ui.epg

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.withTestHost
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

/** The guide over a seeded database: the grid, recording a programme, and the window and search rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class EpgScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private val f = GuideFixture().seed()
    private val vm = EpgViewModel(f.context, f.channels, f.epg, f.hideChannel, f.scheduleRecording, f.prefs)
    /**
     * Only the permission test collects effects; it launches UNDISPATCHED so the collector
     * subscribes before the event is sent.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val effects = mutableListOf<EpgEffect>()

    @After
    fun tearDown() {
        scope.cancel()
        f.db.close()
    }

    /**
     * Takes one emission of the stored recordings.
     */
    private fun stored() = runBlocking { f.recordings.observeAllRecordings().first() }

    @Test
    fun guideShowsProgrammeAtItsTimeAndSchedulesItsRecording() {
        // Exact alarms are allowed, so scheduling goes ahead and stores the recording.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        compose.setContent {
            EpgScreen(
                onPlay = {}, onBack = {}, onShowCategoryAssignment = {}, onShowChannelOptions = {},
                onShowChannelStreamsFromEpg = { _, _ -> }, drawerFocusRequester = FocusRequester(), viewModel = vm
            )
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Evening Show").fetchSemanticsNodes().isNotEmpty() }
        val hm = DateTimeFormatter.ofPattern("HH:mm")
        // The programme's time slot shows as "HH:mm - HH:mm" from its start and end.
        compose.onNodeWithText("${f.eveningShow.startTime.format(hm)} - ${f.eveningShow.endTime.format(hm)}").assertExists()
        compose.onNodeWithText("Morning News").assertExists()

        compose.onNodeWithText("Evening Show").performClick()
        // Clicking a programme sets selectedProgram.
        val program = vm.uiState.value.selectedProgram!!
        assertEquals("Evening Show", program.title)

        vm.onEvent(EpgEvent.ScheduleRecording(f.news, program))
        f.waitUntil { stored().isNotEmpty() }
        val recording = stored().single()
        assertEquals("Evening Show", recording.programTitle)
        assertEquals(RecordingStatus.SCHEDULED, recording.status)
        // Instants are compared, so a stored time in another zone still passes.
        assertEquals(f.eveningShow.startTime.toInstant(), recording.startTime.toInstant())
    }

    @Test
    fun rowsLayProgrammesOnTheWindowWithGaps() {
        val start = f.now.minusHours(1)
        // The window runs from now-1h to now+4h. The programmes are passed out of order, yet the
        // result starts with Morning News, so they come out ordered by start. The widths work out
        // to 4 dp a minute: 30 min gives 120, 60 gives 240, 90 gives 360.
        val items = programDisplayItems(listOf(f.eveningShow, f.morningNews), start, f.now.plusHours(4))
        // 30 min gap, the hour of Morning News, 90 min gap, Evening Show, then an hour with nothing.
        assertEquals(listOf(120f, 240f, 360f, 240f, 240f), items.map {
            when (it) {
                is ProgramDisplayItem.Program -> it.width.value
                is ProgramDisplayItem.Gap -> it.width.value
            }
        })
        assertTrue(items[1] is ProgramDisplayItem.Program && items[3] is ProgramDisplayItem.Program)
        // A programme that began before the window is cut at the window's start.
        val clipped = programDisplayItems(listOf(f.morningNews), f.now, f.now.plusHours(1))
        // Morning News ends at now+30min and the window starts at now, so 30 minutes show, which
        // is half of HOUR_WIDTH.
        assertEquals(HOUR_WIDTH / 2, (clipped.first() as ProgramDisplayItem.Program).width)
        // An end before the start yields zero width rather than a negative one.
        assertEquals(0.dp, widthBetween(f.now, f.now.minusHours(1)))
    }

    @Test
    fun timeWindowScrollsAndExtendsAndSearchKeepsChannelsWithAGuide() {
        f.waitUntil { vm.uiState.value.channels.isNotEmpty() }
        val state = vm.uiState.value
        assertEquals(listOf("News 24", "Cinema One"), state.channels.map { it.channel.name })
        assertEquals(1, state.favoritesCount)
        // The initial window spans 7 hours.
        assertEquals(7L, java.time.Duration.between(state.visibleStartTime, state.visibleEndTime).toHours())

        vm.onEvent(EpgEvent.ScrollTimeForward)
        f.waitUntil { vm.uiState.value.visibleStartTime == state.visibleStartTime.plusHours(2) }
        // Scrolling forward moves both edges by 2 hours.
        assertEquals(state.visibleEndTime.plusHours(2), vm.uiState.value.visibleEndTime)
        vm.onEvent(EpgEvent.ExtendTimeForward)
        f.waitUntil { vm.uiState.value.visibleEndTime == state.visibleEndTime.plusHours(4) }
        // Extending forward moves only the end, by another 2 hours, so it sits 4 hours past the
        // original.
        assertEquals(state.visibleStartTime.plusHours(2), vm.uiState.value.visibleStartTime)

        // Only channels with a programme now or next are found; Cinema One has no guide.
        vm.onEvent(EpgEvent.ToggleSearch)
        vm.onEvent(EpgEvent.SearchQueryChanged("n"))
        // A one-letter query is checked immediately, with no wait: it returns nothing and does not
        // start a search.
        assertTrue(vm.uiState.value.searchResults.isEmpty() && !vm.uiState.value.isSearching)
        vm.onEvent(EpgEvent.SearchQueryChanged("ne"))
        f.waitUntil { vm.uiState.value.searchResults.isNotEmpty() }
        // "ne" also appears in "Cinema One", which still does not show because it has no guide.
        val result = vm.uiState.value.searchResults.single()
        assertEquals("News 24" to "Morning News", result.channel.name to result.program.title)
    }

    @Test
    fun recordingWithoutExactAlarmsAsksForThePermissionAndStoresNothing() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        scope.launch(start = CoroutineStart.UNDISPATCHED) { vm.effects.collect { effects += it } }
        f.waitUntil { vm.uiState.value.channels.isNotEmpty() }
        vm.onEvent(EpgEvent.ScheduleRecording(f.news, f.eveningShow))
        f.waitUntil { effects.isNotEmpty() }
        // Without exact-alarm permission, the only effect is the permission request, and no
        // recording is stored.
        assertEquals(listOf<EpgEffect>(EpgEffect.RequestExactAlarmPermission), effects)
        assertTrue(stored().isEmpty())
    }
}
