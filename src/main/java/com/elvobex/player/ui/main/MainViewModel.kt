/*
 * Backs the main screen: it keeps a live combined view of the channel and playlist tables in the
 * base UiState and a separate list of every stream, and both observations start in init. Each
 * dialog (category assignment, category editor, channel schedule, program details, failure
 * history, stream analysis) has its own private MutableStateFlow exposed read-only; show methods
 * fill it and dismiss methods reset it to defaults. Navigation leaves as one-shot MainEvent values
 * through sendEvent. Stream actions run in viewModelScope, write through the repositories, then
 * mostly call refreshChannelStreams to hand the reloaded Channel back through an onComplete
 * callback.
 */
package com.elvobex.player.ui.main

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.elvobex.player.R
import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.PlaylistDao
import com.elvobex.player.data.local.database.dao.StreamDao
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.FavoriteCategoryRepository
import com.elvobex.player.domain.repository.StreamRepository
import com.elvobex.player.domain.usecase.HideChannelUseCase
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase.StreamSuggestion
import com.elvobex.player.ui.common.BaseViewModel
import com.elvobex.player.ui.common.UiState
import com.elvobex.player.ui.favorites.CategoryAssignmentState
import com.elvobex.player.ui.favorites.CategoryEditorState
import com.elvobex.player.ui.player.ParallelStreamAnalyzer
import com.elvobex.player.ui.player.PlayerService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Main screen with categories and channel grid
 */
class MainViewModel(
    internal val context: Context,
    private val channelDao: ChannelDao,
    internal val playlistDao: PlaylistDao,
    private val streamDao: StreamDao,
    private val channelRepository: ChannelRepository,
    internal val streamRepository: StreamRepository,
    private val favoriteCategoryRepository: FavoriteCategoryRepository,
    internal val playerService: PlayerService,
    internal val parallelStreamAnalyzer: ParallelStreamAnalyzer,
    internal val saveStreamMediaInfoUseCase: SaveStreamMediaInfoUseCase,
    private val hideChannelUseCase: HideChannelUseCase,
    private val suggestStreamsForChannelUseCase: SuggestStreamsForChannelUseCase,
    private val scheduleRecordingUseCase: ScheduleRecordingUseCase,
    private val epgRepository: EpgRepository
) : BaseViewModel<UiState<MainUiData>, MainEvent>(UiState.Initial) {

    /**
     * Holds the one running table observation so loadData can cancel it before starting another;
     * without it each refresh would add one more collector of the same tables.
     */
    private var loadDataJob: Job? = null

    private fun loadData() {
        // Cancelling first means at most one observation started by loadData is alive at a time.
        loadDataJob?.cancel()
        loadDataJob = viewModelScope.launch {
            // The loading state is set before any rows arrive. After that the coroutine stays
            // suspended in collect for as long as the tables are observed, until the job is
            // cancelled or the scope ends.
            setState(LoadDataLoading)

            // Use flows from both DAOs and combine
            try {
                val channelsFlow = channelDao.observeAll()
                val playlistsFlow = playlistDao.observeAll()

                // Re-runs on every change to either table and rebuilds the whole MainUiData.
                combine(channelsFlow, playlistsFlow, LoadDataCombine()::invoke)
                    .catch(LoadDataErrorHandler()::invoke)
                    .collect(LoadDataResult(this@MainViewModel)::invoke)
            } catch (e: Exception) {
                // The catch operator only handles upstream errors (from the DAO flows and the
                // combine transform). Anything thrown inside the collector, or while building the
                // flows, ends up here instead.
                android.util.Log.e("MainViewModel", "Error setting up data observation", e)
                setState(LoadDataFailure(e))
            }
        }
    }

    /**
     * Restarts the observation through loadData, which replaces the previous job rather than
     * running alongside it.
     */
    fun refresh() {
        loadData()
    }

    /**
     * The navigation methods below only send one-shot events; none of them change state in this
     * view model.
     */
    fun onChannelSelected(channelId: Long) {
        sendEvent(MainEvent.NavigateToPlayer(channelId))
    }

    fun onSearchRequested() {
        sendEvent(MainEvent.NavigateToSearch)
    }

    fun onSettingsRequested() {
        sendEvent(MainEvent.NavigateToSettings)
    }

    fun onAddPlaylistRequested() {
        sendEvent(MainEvent.NavigateToAddPlaylist)
    }

    /**
     * A null channelId sends the EPG event with no particular channel.
     */
    fun onEpgRequested(channelId: Long? = null) {
        sendEvent(MainEvent.NavigateToEpg(channelId))
    }

    /**
     * State for available streams
     */
    private val _availableStreams = MutableStateFlow<List<Stream>>(emptyList())
    /**
     * Written both by the live observation and by refreshAvailableStreams, so whichever writes
     * last decides the list.
     */
    val availableStreams: StateFlow<List<Stream>> = _availableStreams.asStateFlow()

    /**
     * State for suggested streams for the current channel
     */
    private val _suggestedStreams = MutableStateFlow<List<StreamSuggestion>>(emptyList())
    /**
     * Emptied at the start of every load, so the list for the previous channel is not shown while
     * the next one loads.
     */
    val suggestedStreams: StateFlow<List<StreamSuggestion>> = _suggestedStreams.asStateFlow()

    /**
     * State for loading suggestions
     */
    private val _isLoadingSuggestions = MutableStateFlow(false)
    val isLoadingSuggestions: StateFlow<Boolean> = _isLoadingSuggestions.asStateFlow()

    /**
     * Flag to return to channel options dialog after schedule is shown
     */
    private var _returnToChannelOptionsAfterSchedule = false

    /**
     * State for channel schedule dialog
     */
    private val _channelScheduleChannel = MutableStateFlow<Channel?>(null)
    /**
     * A non-null channel marks the schedule dialog as open; the program list and loading flag
     * below belong to the same dialog.
     */
    val channelScheduleChannel: StateFlow<Channel?> = _channelScheduleChannel.asStateFlow()

    private val _channelSchedulePrograms = MutableStateFlow<List<EpgProgram>>(emptyList())
    val channelSchedulePrograms: StateFlow<List<EpgProgram>> = _channelSchedulePrograms.asStateFlow()

    private val _isLoadingChannelSchedule = MutableStateFlow(false)
    val isLoadingChannelSchedule: StateFlow<Boolean> = _isLoadingChannelSchedule.asStateFlow()

    /**
     * Analysis state for stream analysis dialog
     */
    internal val _isAnalyzing = MutableStateFlow(false)
    /**
     * The mutable analysis flows are internal, so code elsewhere in the module can write them, not
     * only this class.
     */
    val isAnalyzing: StateFlow<Boolean> = _isAnalyzing.asStateFlow()

    internal val _analyzeProgress = MutableStateFlow(0f)
    val analyzeProgress: StateFlow<Float> = _analyzeProgress.asStateFlow()

    /**
     * Also reused by scheduleRecording for its result messages, so both features share one status
     * line.
     */
    internal val _analyzeStatusMessage = MutableStateFlow<String?>(null)
    val analyzeStatusMessage: StateFlow<String?> = _analyzeStatusMessage.asStateFlow()

    /**
     * State for failure history dialog
     */
    private val _failureHistoryChannel = MutableStateFlow<Channel?>(null)
    /**
     * A non-null channel marks the failure history dialog as open; the list below is filled
     * afterwards from the DAO.
     */
    val failureHistoryChannel: StateFlow<Channel?> = _failureHistoryChannel.asStateFlow()

    private val _failureHistory = MutableStateFlow<List<StreamFailureEntity>>(emptyList())
    val failureHistory: StateFlow<List<StreamFailureEntity>> = _failureHistory.asStateFlow()

    /**
     * launchIn ties the collector to viewModelScope with no Job kept, so it runs until the view
     * model is cleared and a second call would start a second collector. If the upstream fails,
     * the empty catch ends the flow and the list keeps its last value.
     */
    private fun observeAvailableStreams() {
        ObserveAvailableStreamsMap(streamDao.observeAll())
            .catch { }
            .onEach { streams ->
                _availableStreams.value = streams
            }
            .launchIn(viewModelScope)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so properties
     * declared below this block are not yet set while it runs; code called from here must only
     * touch fields declared above it.
     */
    init {
        loadData()
        observeAvailableStreams()
    }

    // ========== Channel Actions ==========

    /**
     * State for category assignment dialog
     */
    private val _categoryAssignmentState = MutableStateFlow(CategoryAssignmentState())
    /**
     * The default CategoryAssignmentState is the hidden, empty dialog; dismissing and saving both
     * reset to it.
     */
    val categoryAssignmentState: StateFlow<CategoryAssignmentState> = _categoryAssignmentState.asStateFlow()

    /**
     * State for category editor dialog
     */
    private val _categoryEditorState = MutableStateFlow(CategoryEditorState())
    val categoryEditorState: StateFlow<CategoryEditorState> = _categoryEditorState.asStateFlow()

    /**
     * State for EPG program details dialog
     */
    private val _selectedProgramForDetails = MutableStateFlow<Pair<Channel, EpgProgram>?>(null)
    /**
     * Holds the channel together with the program, so the details dialog knows which channel the
     * program belongs to; null hides it.
     */
    val selectedProgramForDetails: StateFlow<Pair<Channel, EpgProgram>?> = _selectedProgramForDetails.asStateFlow()

    /**
     * Toggle favorite status of a channel
     */
    fun toggleFavorite(channel: Channel) {
        viewModelScope.launch {
            try {
                // The flag is flipped from the Channel object passed in, so a stale copy writes
                // the negation of its own old value; for example isFavorite=false is stored as
                // true.
                channelRepository.updateChannel(channel.copy(isFavorite = !channel.isFavorite))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Hide a channel
     */
    fun hideChannel(channel: Channel) {
        viewModelScope.launch {
            val result = hideChannelUseCase.invoke(channel.id)
            if (result is com.elvobex.player.domain.common.Result.Success) {
            } else if (result is com.elvobex.player.domain.common.Result.Error) {
            }
        }
    }

    /**
     * Load suggested streams for a channel
     */
    fun loadSuggestedStreamsForChannel(channel: Channel) {
        viewModelScope.launch {
            // The flag goes up and the old list is cleared before the use case runs; the finally
            // block lowers the flag whether it succeeds or fails. Two overlapping calls both run
            // to the end, and the one that finishes last sets the list.
            _isLoadingSuggestions.value = true
            _suggestedStreams.value = emptyList()
            try {
                val suggestions = suggestStreamsForChannelUseCase.getSuggestionsForChannel(channel)
                _suggestedStreams.value = suggestions
            } catch (e: Exception) {
                _suggestedStreams.value = emptyList()
            } finally {
                _isLoadingSuggestions.value = false
            }
        }
    }

    /**
     * Clear suggested streams
     */
    fun clearSuggestedStreams() {
        // This does not cancel a load in progress, so a running loadSuggestedStreamsForChannel can
        // still fill the list after this call.
        _suggestedStreams.value = emptyList()
    }

    /**
     * Show category assignment dialog
     */
    fun showCategoryAssignment(channel: Channel) {
        viewModelScope.launch {
            // isLoading is set on whatever state was there before, which can still be the hidden
            // default.
            _categoryAssignmentState.update { it.copy(isLoading = true) }

            // Load all categories; close the dialog if they can't be loaded
            val categoriesResult = favoriteCategoryRepository.getAllCategories()
            // If all categories can't be loaded, the whole state goes back to its default, which
            // also clears isLoading, and the coroutine stops here without opening the dialog.
            val allCategories = when (categoriesResult) {
                is com.elvobex.player.domain.common.Result.Success -> categoriesResult.data
                is com.elvobex.player.domain.common.Result.Error -> {
                    _categoryAssignmentState.value = CategoryAssignmentState()
                    return@launch
                }
            }

            // Load categories currently assigned to this channel
            val channelCategoriesResult = favoriteCategoryRepository.getCategoriesForChannel(channel.id)
            // Failing to read this channel's categories is treated as having none, so the dialog
            // opens with nothing checked.
            val assignedCategories = when (channelCategoriesResult) {
                is com.elvobex.player.domain.common.Result.Success -> channelCategoriesResult.data
                is com.elvobex.player.domain.common.Result.Error -> emptyList()
            }

            // Built as a new object instead of copied, so no selection or flags from an earlier
            // channel carry over.
            _categoryAssignmentState.value = CategoryAssignmentState(
                isVisible = true,
                channel = channel,
                allCategories = allCategories,
                selectedCategoryIds = assignedCategories.map { it.id }.toSet(),
                isLoading = false
            )
        }
    }

    /**
     * Toggle category selection
     */
    fun toggleCategorySelection(categoryId: Long) {
        // Set difference or union on the selected IDs: with {1, 3}, toggling 3 gives {1} and
        // toggling 2 after that gives {1, 2}.
        _categoryAssignmentState.update { state ->
            val newSelected = if (state.selectedCategoryIds.contains(categoryId)) {
                state.selectedCategoryIds - categoryId
            } else {
                state.selectedCategoryIds + categoryId
            }
            state.copy(selectedCategoryIds = newSelected)
        }
    }

    /**
     * Save category assignment
     */
    fun saveCategoryAssignment() {
        // The state is read before launching, so only the selection at the moment of the call is
        // saved. If no channel was ever set, the call does nothing.
        val state = _categoryAssignmentState.value
        val channel = state.channel ?: return

        // The results of setFavorite and setChannelCategories are not checked; the dialog closes
        // once both calls return.
        viewModelScope.launch {
            _categoryAssignmentState.update { it.copy(isLoading = true) }

            // If not already a favorite, add to favorites first
            if (!channel.isFavorite) {
                // isFavorite comes from the Channel that was stored when the dialog opened, not
                // from a fresh read.
                channelRepository.setFavorite(channel.id, true)
            }

            // Set category associations
            favoriteCategoryRepository.setChannelCategories(
                channel.id,
                state.selectedCategoryIds.toList()
            )

            // Close dialog
            _categoryAssignmentState.value = CategoryAssignmentState()
        }
    }

    /**
     * Dismiss category assignment dialog
     */
    fun dismissCategoryAssignment() {
        _categoryAssignmentState.value = CategoryAssignmentState()
    }

    /**
     * Show create category dialog
     */
    fun showCreateCategory() {
        // Every other field keeps the CategoryEditorState default, so the editor always opens
        // empty for a new category.
        _categoryEditorState.value = CategoryEditorState(
            isVisible = true,
            isEditing = false
        )
    }

    /**
     * Update category editor name and clear any name error
     */
    fun updateCategoryName(name: String) {
        // Any validation or save error is cleared on every edit of the name, so it disappears as
        // soon as the user types.
        _categoryEditorState.update { it.copy(name = name, error = null) }
    }

    /**
     * Update category editor icon
     */
    fun updateCategoryIcon(icon: String) {
        _categoryEditorState.update { it.copy(icon = icon) }
    }

    /**
     * Update category editor color
     */
    fun updateCategoryColor(color: String) {
        _categoryEditorState.update { it.copy(color = color) }
    }

    /**
     * Create a new category
     */
    fun saveCategory() {
        val state = _categoryEditorState.value
        // isBlank rejects an empty or whitespace-only name such as "   " without starting a
        // coroutine. An accepted name is trimmed before saving, so " News " is stored as "News".
        if (state.name.isBlank()) {
            _categoryEditorState.update { it.copy(error = "El nombre no puede estar vacío") }
            return
        }

        viewModelScope.launch {
            // On success the next step replaces the whole state with the default, which also
            // clears isLoading; only the error branch clears it explicitly.
            _categoryEditorState.update { it.copy(isLoading = true) }

            val result = favoriteCategoryRepository.createCategory(
                state.name.trim(),
                state.icon,
                state.color
            )

            if (result is com.elvobex.player.domain.common.Result.Success) {
                // Closes the editor, then reloads the list so an open assignment dialog shows the
                // new category.
                _categoryEditorState.value = CategoryEditorState()
                // Refresh categories in assignment dialog
                refreshCategories()
            } else if (result is com.elvobex.player.domain.common.Result.Error) {
                // The editor stays open with the repository's message as the error, so the user
                // can fix the name and try again.
                _categoryEditorState.update { it.copy(isLoading = false, error = result.message) }
            }
        }
    }

    /**
     * Dismiss category editor dialog
     */
    fun dismissCategoryEditor() {
        _categoryEditorState.value = CategoryEditorState()
    }

    /**
     * Refresh all categories
     */
    fun refreshCategories() {
        // Only allCategories is replaced, so the current selection stays. A failed load leaves the
        // old list, and the update also runs while the dialog is hidden.
        viewModelScope.launch {
            val result = favoriteCategoryRepository.getAllCategories()
            if (result is com.elvobex.player.domain.common.Result.Success) {
                _categoryAssignmentState.update { it.copy(allCategories = result.data) }
            }
        }
    }

    // ========== EPG Functions ==========

    /**
     * Show EPG schedule for a channel
     * @param channel The channel to show schedule for
     * @param returnToChannelOptions If true, the channel options dialog will be shown again after schedule is dismissed
     */
    fun showChannelSchedule(channel: Channel, returnToChannelOptions: Boolean = false) {
        // A channel without tvgId returns at once: no dialog opens and the return flag is left
        // unchanged.
        val tvgId = channel.tvgId ?: return
        _returnToChannelOptionsAfterSchedule = returnToChannelOptions
        _channelScheduleChannel.value = channel
        // Loading is raised and the list cleared before the coroutine starts, so the dialog opens
        // in its loading state instead of showing programs from an earlier channel.
        _isLoadingChannelSchedule.value = true
        _channelSchedulePrograms.value = emptyList()

        viewModelScope.launch {
            try {
                // Get programs from now until the next day at 6am
                val startTime = java.time.ZonedDateTime.now()
                // with(LocalTime) keeps the date and zone but sets the time to 06:00. At 21:30 on
                // day D the window ends at 06:00 on D+1 (8.5 hours); at 02:00 on D it still ends
                // at 06:00 on D+1, 28 hours later.
                val endTime = startTime.plusDays(1).with(java.time.LocalTime.of(6, 0)) // Next day at 6am

                val result = epgRepository.getChannelFullDayPrograms(tvgId, startTime, endTime)

                if (result is com.elvobex.player.domain.common.Result.Success) {
                    _channelSchedulePrograms.value = result.data
                } else if (result is com.elvobex.player.domain.common.Result.Error) {
                    android.util.Log.e("MainViewModel", "Error loading channel schedule: ${result.message}")
                    _channelSchedulePrograms.value = emptyList()
                }
            } catch (e: Exception) {
                android.util.Log.e("MainViewModel", "Exception loading channel schedule", e)
                _channelSchedulePrograms.value = emptyList()
            } finally {
                // Runs for success, an Error result and an exception alike, so the spinner always
                // stops.
                _isLoadingChannelSchedule.value = false
            }
        }
    }

    /**
     * Dismiss channel schedule dialog
     */
    fun dismissChannelSchedule() {
        _channelScheduleChannel.value = null
        _channelSchedulePrograms.value = emptyList()
        _isLoadingChannelSchedule.value = false
        // This clears the return flag as well, so shouldReturnToChannelOptions has to be read
        // before this method is called.
        _returnToChannelOptionsAfterSchedule = false
    }

    /**
     * Check if we should return to channel options dialog after schedule is dismissed
     */
    fun shouldReturnToChannelOptions(): Boolean {
        // Reports the flag saved by the last showChannelSchedule call; dismissChannelSchedule
        // resets it to false.
        return _returnToChannelOptionsAfterSchedule
    }

    /**
     * Show program details dialog
     */
    fun showProgramDetails(channel: Channel, program: EpgProgram) {
        // Setting a new pair replaces any details dialog already open.
        _selectedProgramForDetails.value = Pair(channel, program)
    }

    /**
     * Dismiss program details dialog
     */
    fun dismissProgramDetails() {
        _selectedProgramForDetails.value = null
    }

    // ========== Analysis Functions ==========

    /**
     * Analyze all available streams for a channel and update cache
     */
    fun analyzeAllStreams(channel: Channel, onComplete: (Channel?) -> Unit) {
        // The streams are probed one after another, each with a 15-second timeout, so four
        // unresponsive streams take about a minute. The player is muted the whole time.
        viewModelScope.launch {
            _isAnalyzing.value = true
            _analyzeProgress.value = 0f

            // Mute player during analysis
            playerService.muteForAnalysis()

            try {
                val streams = channel.streams
                // Each stream has its own try, so one failure is recorded and the loop goes on. A
                // channel with no streams skips the loop, leaving the progress at 0 with no
                // division.
                streams.forEachIndexed { index, stream ->
                    _analyzeStatusMessage.value = context.getString(R.string.analyzing_stream, stream.name ?: "Stream")
                    try {
                        val result = playerService.analyzeStream(
                            stream = stream,
                            timeoutMs = 15_000L
                        )
                        // Only a result with a positive video width counts as success; null or a
                        // width of 0 is recorded under ANALYSIS_TIMEOUT.
                        if (result != null && result.videoWidth > 0) {
                            saveStreamMediaInfoUseCase.invoke(stream.id, result)
                        } else {
                            streamRepository.recordFailure(stream.id, "ANALYSIS_TIMEOUT", "No se pudo obtener información del stream")
                        }
                    } catch (e: Exception) {
                        streamRepository.recordFailure(stream.id, "ANALYSIS_ERROR", e.message ?: "Error desconocido")
                    }
                    // Progress is the share of streams done so far: with four streams it reads
                    // 0.25, 0.5, 0.75, then 1.0.
                    _analyzeProgress.value = (index + 1).toFloat() / streams.size
                }
            } finally {
                // Unmute player after analysis
                playerService.unmuteAfterAnalysis()
                // The finally block unmutes and resets the flags even if an exception leaves the
                // loop, for example when recordFailure throws inside the catch.
                _isAnalyzing.value = false
                _analyzeProgress.value = 0f
            }

            // Reached only when the loop ends without an exception. refreshChannelStreams starts
            // its own coroutine, so onComplete runs after this coroutine has finished.
            _analyzeStatusMessage.value = null
            refreshChannelStreams(channel.id, onComplete)
        }
    }

    /**
     * Analyze all streams of a channel in parallel
     */
    fun analyzeAllStreamsParallel(channel: Channel, onComplete: (Channel?) -> Unit) {
        // Streams are analysed in parallel within each playlist's connection limit; the player is
        // not muted.
        viewModelScope.launch {
            // Runs inside viewModelScope, so it is cancelled with the view model.
            AnalyzeAllStreamsParallelAction(channel, this@MainViewModel, onComplete)()
        }
    }

    /**
     * Assign a stream to a channel and refresh the channel's stream list
     */
    fun assignStreamToChannel(streamId: Long, channelId: Long, onComplete: (() -> Unit)? = null) {
        // onComplete runs whether the assignment worked or failed and gets no error details, so
        // callers can't tell the two apart.
        viewModelScope.launch {
            try {
                streamRepository.assignStreamToChannel(streamId, channelId)
                onComplete?.invoke()
            } catch (e: Exception) {
                onComplete?.invoke()
            }
        }
    }

    /**
     * Set a stream as preferred for a channel and refresh the channel
     */
    fun setStreamPreferred(stream: Stream, channelId: Long, onComplete: (Channel?) -> Unit) {
        // The refresh runs even if the write fails, so the caller always gets the reloaded
        // channel, or null if the reload fails too.
        viewModelScope.launch {
            try {
                streamRepository.setStreamPreferred(stream.id, channelId)
                refreshChannelStreams(channelId, onComplete)
            } catch (e: Exception) {
                refreshChannelStreams(channelId, onComplete)
            }
        }
    }

    /**
     * Clear preferred status from a stream and refresh the channel
     */
    fun clearStreamPreferred(stream: Stream, channelId: Long, onComplete: (Channel?) -> Unit) {
        viewModelScope.launch {
            try {
                // Only the stream ID is used for the write; channelId is used just to reload the
                // channel afterwards.
                streamRepository.clearStreamPreferred(stream.id)
                refreshChannelStreams(channelId, onComplete)
            } catch (e: Exception) {
                refreshChannelStreams(channelId, onComplete)
            }
        }
    }

    /**
     * Rehabilitate a stream and refresh the channel
     */
    fun rehabilitateStream(stream: Stream, channelId: Long, onComplete: (Channel?) -> Unit) {
        viewModelScope.launch {
            try {
                // resetFailures is given the stream ID; the channel is then reloaded through the
                // same path as the other stream actions.
                streamRepository.resetFailures(stream.id)
                refreshChannelStreams(channelId, onComplete)
            } catch (e: Exception) {
                refreshChannelStreams(channelId, onComplete)
            }
        }
    }

    /**
     * Refresh channel's streams
     */
    fun refreshChannelStreams(channelId: Long, onComplete: (Channel?) -> Unit) {
        viewModelScope.launch {
            try {
                // first() takes the current value of the channel flow and stops collecting. Any
                // exception leads to onComplete(null), and the callback runs on viewModelScope's
                // dispatcher.
                val updatedChannel = channelRepository.getChannelById(channelId).first()
                onComplete(updatedChannel)
            } catch (e: Exception) {
                onComplete(null)
            }
        }
    }

    /**
     * Unassign a stream from its channel
     */
    fun unassignStreamFromChannel(streamId: Long, onComplete: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                // Passing null as the channel ID is how a stream is unassigned; onComplete runs on
                // success and failure alike.
                streamRepository.assignStreamToChannel(streamId, null)
                onComplete()
            } catch (e: Exception) {
                onComplete()
            }
        }
    }

    /**
     * Analyze a single stream and update channel
     */
    fun analyzeStream(stream: Stream, onComplete: (Channel?) -> Unit) {
        viewModelScope.launch {
            _isAnalyzing.value = true
            _analyzeProgress.value = 0f
            // The status is set before muting, so the dialog shows the stream name for the whole
            // probe.
            _analyzeStatusMessage.value = context.getString(R.string.analyzing_stream, stream.name ?: "Stream")

            // Mute player during analysis
            playerService.muteForAnalysis()

            try {
                val result = playerService.analyzeStream(
                    stream = stream,
                    timeoutMs = 15_000L
                )

                // With one stream, progress goes straight from 0 to 1 after the probe returns,
                // whatever its result.
                _analyzeProgress.value = 1f

                if (result != null && result.videoWidth > 0) {
                    // Save media info
                    saveStreamMediaInfoUseCase.invoke(stream.id, result)
                    _analyzeStatusMessage.value = "✅ Análisis completado"
                } else {
                    // Record failure
                    streamRepository.recordFailure(stream.id, "ANALYSIS_TIMEOUT", "No se pudo obtener información del stream")
                    _analyzeStatusMessage.value = "❌ No se pudo analizar el stream"
                }
            } catch (e: Exception) {
                // Record failure
                streamRepository.recordFailure(stream.id, "ANALYSIS_ERROR", e.message ?: "Error desconocido")
                _analyzeStatusMessage.value = "❌ Error: ${e.message}"
            } finally {
                // Unmute player after analysis
                playerService.unmuteAfterAnalysis()
            }

            // These resets come after the finally block and run only if no exception escaped the
            // catch.
            _isAnalyzing.value = false
            _analyzeProgress.value = 0f

            // Clear status after delay
            kotlinx.coroutines.delay(2000)
            // The result message stays for 2 seconds, so onComplete arrives at least 2 seconds
            // after the analysis ends.
            _analyzeStatusMessage.value = null

            // Refresh channel to show updated stats
            if (stream.channelId != null) {
                // A stream not assigned to any channel gets onComplete(null) instead of a reload.
                refreshChannelStreams(stream.channelId!!.toLong(), onComplete)
            } else {
                onComplete(null)
            }
        }
    }

    /**
     * Show failure history for a channel
     */
    fun showChannelFailureHistory(channel: Channel) {
        viewModelScope.launch {
            // The dialog's channel is set before the queries, and the old list is not cleared
            // here; only hideFailureHistory clears it.
            _failureHistoryChannel.value = channel
            val allHistory = mutableListOf<StreamFailureEntity>()

            // Get failure history for all channel streams
            for (stream in channel.streams) {
                // Up to 20 entries are read per stream, one query after another, so a channel with
                // three streams yields at most 60 merged entries.
                val history = streamDao.getFailureHistory(stream.id, 20)
                allHistory.addAll(history)
            }

            // Sort by time of failure, newest first
            _failureHistory.value = allHistory.sortedWith(OccurredAtDescendingComparator())
        }
    }

    /**
     * Hide failure history dialog
     */
    fun hideFailureHistory() {
        _failureHistoryChannel.value = null
        _failureHistory.value = emptyList()
    }

    /**
     * Schedule a recording for a program (DVR)
     */
    fun scheduleRecording(channel: Channel, program: EpgProgram) {
        viewModelScope.launch {
            // The when covers all four results, and each one posts a message through the shared
            // analysis status flow.
            when (val result = scheduleRecordingUseCase.execute(channel, program)) {
                is ScheduleRecordingUseCase.ScheduleResult.Success -> {
                    _analyzeStatusMessage.value = context.getString(R.string.recording_scheduled)
                }
                is ScheduleRecordingUseCase.ScheduleResult.PermissionRequired -> {
                    _analyzeStatusMessage.value = context.getString(R.string.recording_exact_alarm_permission_required)
                }
                is ScheduleRecordingUseCase.ScheduleResult.NoStreamAvailable -> {
                    _analyzeStatusMessage.value = context.getString(R.string.no_streams_available)
                }
                is ScheduleRecordingUseCase.ScheduleResult.Error -> {
                    _analyzeStatusMessage.value = result.message
                }
            }
            // Clear message after 3 seconds
            kotlinx.coroutines.delay(3000)
            // The clear runs 3 seconds later whatever is showing, so it also erases any message an
            // analysis wrote in the meantime.
            _analyzeStatusMessage.value = null
        }
    }

    /**
     * Refresh all available streams from database
     */
    fun refreshAvailableStreams() {
        viewModelScope.launch {
            try {
                val powerSources = streamDao.getAll()
                _availableStreams.value = powerSources.map { it.toDomain() }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        private const val TAG = "MainViewModel"
    }
}
