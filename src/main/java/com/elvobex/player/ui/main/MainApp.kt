/*
 * Builds the app's main screen: one navigation host wrapped in a TV drawer scaffold or an adaptive
 * scaffold, chosen by device type, with channel-management dialogs drawn over it. Most dialogs are
 * shown while a MainViewModel state flow holds a value. The streams and options dialogs are
 * instead driven by local nullable channel states, where non-null means shown. The streams dialog
 * hands back to the options dialog through a local flag, and the schedule dialog does so through
 * shouldReturnToChannelOptions. The movie and episode launchers load an item, ask whether to
 * resume when there is saved progress, start PlayerActivity with intent extras and then call
 * onNavigateBack. Failure-history lists and a timestamp formatter serve the dialogs.
 */
package com.elvobex.player.ui.main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.categories.CategoriesScreen
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.components.ChannelOptionsDialog
import com.elvobex.player.ui.common.components.ChannelScheduleDialog
import com.elvobex.player.ui.common.components.ChannelStreamsDialog
import com.elvobex.player.ui.common.components.ContentDialog
import com.elvobex.player.ui.common.components.DialogSize
import com.elvobex.player.ui.common.components.ProgramDetailsDialog
import com.elvobex.player.ui.common.components.StandardConfirmDialog
import com.elvobex.player.ui.common.components.adaptive.CancelButton
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.OptionButton
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.favorites.CategoryAssignmentDialog
import com.elvobex.player.ui.favorites.CategoryEditorDialog
import com.elvobex.player.ui.player.PlayerActivity
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * Root composable. It reads the current route to decide which destination the navigation
 * highlights. It asks for confirmation before Back leaves Home. It composes every overlay dialog
 * whose state is set, then places the shared navigation content inside the scaffold that matches
 * the device.
 */
@Composable
fun MainApp(
    mainViewModel: MainViewModel = hiltViewModel()
) {
    // A single controller serves both scaffolds, through navigateToDestination and
    // navigationContent.
    val navController = rememberNavController()
    val context = LocalContext.current
    // The cast yields null when the context is not an Activity; exit confirmation then closes the
    // dialog's caller without finishing anything.
    val activity = context as? Activity
    
    // Obter a rota atual
    val currentBackStack by navController.currentBackStackEntryFlow.collectAsState(initial = null)
    // The route is null until the back stack has an entry. For parameterised destinations it is
    // the route pattern, e.g. "player/{channelId}", not a filled-in path.
    val currentRoute = currentBackStack?.destination?.route
    
    // Determinar o destino atual baseado na rota
    val currentDestination = remember(currentBackStack) {
        // Any route not listed here falls back to Home for highlighting. This includes
        // "player/{channelId}", the "vod/..." detail routes, "category/{categoryName}" and
        // HiddenContent's route.
        when (currentRoute) {
            MainDestination.Home.route -> MainDestination.Home
            MainDestination.Channels.route -> MainDestination.Channels
            MainDestination.Epg.route -> MainDestination.Epg
            MainDestination.Favorites.route -> MainDestination.Favorites
            MainDestination.VOD.route -> MainDestination.VOD
            MainDestination.Recordings.route -> MainDestination.Recordings
            MainDestination.Search.route -> MainDestination.Search
            MainDestination.Settings.route -> MainDestination.Settings
            else -> MainDestination.Home
        }
    }
    
    // Estados para controle de diálogos
    var showExitDialog by remember { mutableStateOf(false) }
    
    // Handler para o botão de voltar
    BackHandler(enabled = (currentRoute ?: MainDestination.Home.route) == MainDestination.Home.route) {
        // Reached only when the route is Home, or is still null, which counts as Home. On every
        // other route the handler is disabled, so Back pops the navigation stack instead.
        showExitDialog = true
    }
    
    // Diálogo de confirmação de saída
    if (showExitDialog) {
        // Confirming finishes the hosting activity; dismissing only hides this dialog.
        ExitConfirmationDialog(
            onConfirm = { activity?.finish() },
            onDismiss = { showExitDialog = false }
        )
    }
    
    // Coletar todos os estados dos diálogos
    val availableStreams by mainViewModel.availableStreams.collectAsState()
    // These analysis flows are passed straight into the streams dialog, so its progress display
    // follows the view model while the dialog is open.
    val isAnalyzing by mainViewModel.isAnalyzing.collectAsState()
    val analyzeProgress by mainViewModel.analyzeProgress.collectAsState()
    val analyzeStatusMessage by mainViewModel.analyzeStatusMessage.collectAsState()
    // A non-null channel here shows that channel's failure history; hideFailureHistory closes it.
    val failureHistoryChannel by mainViewModel.failureHistoryChannel.collectAsState()
    val failureHistory by mainViewModel.failureHistory.collectAsState()
    val categoryAssignmentState by mainViewModel.categoryAssignmentState.collectAsState()
    val categoryEditorState by mainViewModel.categoryEditorState.collectAsState()
    val suggestedStreams by mainViewModel.suggestedStreams.collectAsState()
    val isLoadingSuggestions by mainViewModel.isLoadingSuggestions.collectAsState()
    
    // Estados locais para seleção de streams e opções de canal
    val selectedChannelForStreamsState = remember { mutableStateOf<Channel?>(null) }
    // The holder is kept separately from the delegated var so the same object can be handed to
    // RefreshStreamsForSelection below. The var reads and writes that same holder.
    var selectedChannelForStreams by selectedChannelForStreamsState
    // While non-null, the options dialog is shown for this channel.
    var selectedChannelForOptions by remember { mutableStateOf<Channel?>(null) }
    // True only while the streams dialog was opened from the options dialog. It makes dismissing
    // the streams dialog reopen options for the same channel.
    var streamDialogCameFromOptions by remember { mutableStateOf(false) }
    
    // Diálogos de Canais / gerenciamento
    failureHistoryChannel?.let { channel ->
        ChannelFailureHistoryDialog(
            channel = channel,
            failures = failureHistory,
            onDismiss = { mainViewModel.hideFailureHistory() }
        )
    }
    
    // Shown while a channel is selected. Actions that close it by clearing the selection also
    // reset streamDialogCameFromOptions, so a later streams dialog opened from elsewhere does not
    // fall back to options.
    selectedChannelForStreams?.let { channel ->
        ChannelStreamsDialog(
            channel = channel,
            availableStreams = availableStreams,
            onDismiss = {
                if (streamDialogCameFromOptions) {
                    // Example: Options → View streams → dismiss returns to the options dialog of
                    // that channel, because the flag was set by onViewStreams. It is cleared here
                    // so it is used only once.
                    selectedChannelForOptions = channel
                    streamDialogCameFromOptions = false
                }
                selectedChannelForStreams = null
            },
            onTest = { stream ->
                streamDialogCameFromOptions = false
                selectedChannelForStreams = null
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra("stream_url", stream.url)
                context.startActivity(intent)
            },
            onAssign = { stream, onComplete ->
                mainViewModel.assignStreamToChannel(stream.id, channel.id) {
                    // Lets the dialog finish its pending action first. The channel is then
                    // reloaded so the open dialog shows the new assignment without closing.
                    onComplete()
                    // Replacing the selected channel with the refreshed copy recomposes the dialog
                    // with the updated stream list.
                    mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                        selectedChannelForStreams = updatedChannel
                    }
                }
            },
            onRemove = { stream, onComplete ->
                mainViewModel.unassignStreamFromChannel(stream.id) {
                    // Same order as assignment: complete, then reload the channel so the removed
                    // stream disappears from the open dialog.
                    onComplete()
                    mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                        selectedChannelForStreams = updatedChannel
                    }
                }
            },
            onAnalyze = { stream ->
                mainViewModel.analyzeStream(stream) {
                    // Called back by analyzeStream; the streams dialog closes without returning to
                    // options.
                    streamDialogCameFromOptions = false
                    selectedChannelForStreams = null
                }
            },
            onAnalyzeAll = {
                mainViewModel.analyzeAllStreamsParallel(channel) {
                    // Parallel analysis of all the channel's streams ends the same way: the dialog
                    // closes and the return flag is cleared.
                    streamDialogCameFromOptions = false
                    selectedChannelForStreams = null
                }
            },
            onSetPreferred = { stream ->
                mainViewModel.setStreamPreferred(stream, channel.id) {
                    // Marking a stream preferred closes the dialog once the view model calls back.
                    streamDialogCameFromOptions = false
                    selectedChannelForStreams = null
                }
            },
            onClearPreferred = { stream ->
                mainViewModel.clearStreamPreferred(stream, channel.id) {
                    // Clearing the preferred mark closes the dialog the same way.
                    streamDialogCameFromOptions = false
                    selectedChannelForStreams = null
                }
            },
            onRehabilitate = { stream ->
                mainViewModel.rehabilitateStream(stream, channel.id) {
                    // Rehabilitating a stream closes the dialog once the view model calls back.
                    streamDialogCameFromOptions = false
                    selectedChannelForStreams = null
                }
            },
            onShowFailureHistory = { mainViewModel.showChannelFailureHistory(channel) },
            onRefresh = { mainViewModel.refreshAvailableStreams() },
            onLoadSuggestedStreams = { mainViewModel.loadSuggestedStreamsForChannel(channel) },
            suggestedStreams = suggestedStreams,
            isLoadingSuggestions = isLoadingSuggestions,
            analyzeProgress = analyzeProgress,
            analyzeStatusMessage = analyzeStatusMessage,
            isAnalyzing = isAnalyzing
        )
    }
    
    // Each action except favorite toggling closes the options dialog first. View streams sets the
    // return flag and opens the streams dialog only when refreshChannelStreams delivers the
    // updated channel, so neither dialog is visible in between. View EPG passes true to
    // showChannelSchedule.
    selectedChannelForOptions?.let { channel ->
        ChannelOptionsDialog(
            channel = channel,
            onDismiss = { selectedChannelForOptions = null },
            onToggleFavorite = { selectedChannel -> mainViewModel.toggleFavorite(selectedChannel) },
            onPlay = {
                selectedChannelForOptions = null
                navController.navigate("player/${channel.id}")
            },
            onViewStreams = {
                selectedChannelForOptions = null
                streamDialogCameFromOptions = true
                mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                    selectedChannelForStreams = updatedChannel
                }
            },
            onAssignCategories = { selectedChannel ->
                selectedChannelForOptions = null
                mainViewModel.showCategoryAssignment(selectedChannel)
            },
            onHideChannel = { selectedChannel ->
                selectedChannelForOptions = null
                mainViewModel.hideChannel(selectedChannel)
            },
            onViewEpg = { selectedChannel ->
                selectedChannelForOptions = null
                mainViewModel.showChannelSchedule(selectedChannel, true)
            }
        )
    }
    
    // Diálogo da grade de programação do canal
    val channelScheduleState = mainViewModel.channelScheduleChannel.collectAsState()
    // Program list and loading flag for the schedule of channelScheduleState's channel.
    val channelSchedulePrograms by mainViewModel.channelSchedulePrograms.collectAsState()
    val isLoadingChannelSchedule by mainViewModel.isLoadingChannelSchedule.collectAsState()
    
    // The schedule dialog is shown while channelScheduleChannel holds a channel. Clicking a
    // program opens its details over the schedule.
    channelScheduleState.value?.let { channel ->
        ChannelScheduleDialog(
            channel = channel,
            programs = channelSchedulePrograms,
            isLoading = isLoadingChannelSchedule,
            onProgramClick = { program ->
                mainViewModel.showProgramDetails(channel, program)
            },
            onDismiss = {
                val shouldReturnToOptions = mainViewModel.shouldReturnToChannelOptions()
                mainViewModel.dismissChannelSchedule()
                // Se deve retornar ao menu de opções, reabrir o diálogo de opções
                if (shouldReturnToOptions) {
                    // shouldReturnToChannelOptions is read before dismissChannelSchedule runs, so
                    // the answer is taken ahead of the dismissal. When true, the options dialog
                    // reopens for the same channel.
                    selectedChannelForOptions = channel
                }
            }
        )
    }
    
    // Diálogo de detalhes do programa EPG
    val selectedProgramDetails by mainViewModel.selectedProgramForDetails.collectAsState()
    // selectedProgramForDetails holds a channel and program pair, destructured here. Record is
    // offered only when the channel has streams; passing null leaves the dialog without it. Link
    // stream opens the streams dialog without setting the return flag, so dismissing it does not
    // reopen options.
    selectedProgramDetails?.let { (channel, program) ->
        ProgramDetailsDialog(
            program = program,
            channel = channel,
            onDismiss = { mainViewModel.dismissProgramDetails() },
            onWatch = {
                // Fechar todos os diálogos e navegar para o player passando o canal
                mainViewModel.dismissProgramDetails()
                mainViewModel.dismissChannelSchedule()
                // Navegar para o player passando o ID do canal (não o stream ID)
                navController.navigate("player/${channel.id}")
            },
            onRecord = if (channel.streams.isNotEmpty()) {
                {
                    // Only the details dialog closes after scheduling; an open schedule dialog
                    // stays.
                    mainViewModel.scheduleRecording(channel, program)
                    mainViewModel.dismissProgramDetails()
                }
            } else null,
            onLinkStream = {
                // Fechar os diálogos de detalhes e da grade de programação
                mainViewModel.dismissProgramDetails()
                mainViewModel.dismissChannelSchedule()
                // Abrir o diálogo de streams do canal correspondente
                mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                    selectedChannelForStreams = updatedChannel
                }
            }
        )
    }
    
    // Diálogo de atribuição de categoria
    if (categoryAssignmentState.isVisible) {
        // Visibility lives in the view model's state. Every action is forwarded to the view model,
        // which decides when isVisible turns false.
        CategoryAssignmentDialog(
            state = categoryAssignmentState,
            onToggleCategory = { categoryId -> mainViewModel.toggleCategorySelection(categoryId) },
            onCreateCategory = { mainViewModel.showCreateCategory() },
            onSave = { mainViewModel.saveCategoryAssignment() },
            onDismiss = { mainViewModel.dismissCategoryAssignment() }
        )
    }
    
    // Diálogo de edição/criação de categoria
    if (categoryEditorState.isVisible) {
        // The editor is controlled the same way: name, icon and color edits go to the view model,
        // and save or dismiss decide when it hides.
        CategoryEditorDialog(
            state = categoryEditorState,
            onUpdateName = { name -> mainViewModel.updateCategoryName(name) },
            onUpdateIcon = { icon -> mainViewModel.updateCategoryIcon(icon) },
            onUpdateColor = { color -> mainViewModel.updateCategoryColor(color) },
            onSave = { mainViewModel.saveCategory() },
            onDismiss = { mainViewModel.dismissCategoryEditor() }
        )
    }
    
    // One requester is shared by the TV drawer and by screens in the navigation host that take it.
    val drawerFocusRequester = remember { FocusRequester() }
    // The device type from the composition local selects the scaffold below.
    val deviceType = LocalDeviceType.current
    
    val navigateToDestination: (MainDestination) -> Unit = { destination ->
        // Home pops the screens above it, so Back on Home asks to exit wherever the user came from.
        if (destination == MainDestination.Home) {
            navController.navigate(destination.route, HomeNavigationOptions)
        } else {
            // launchSingleTop keeps a second copy of a destination from being pushed when it is
            // already on top.
            navController.navigate(destination.route) {
                launchSingleTop = true
            }
        }
    }
    
    // The host is wrapped in a lambda so both scaffolds receive identical content. Channel options
    // set local state, and streams requests go through RefreshStreamsForSelection with the streams
    // holder. The EPG variant ignores its stream argument and passes only the channel.
    val navigationContent: @Composable () -> Unit = {
        MainNavHost(
            controller = navController,
            requester = drawerFocusRequester,
            onShowChannelOptions = { selectedChannelForOptions = it },
            onShowChannelStreams = RefreshStreamsForSelection(mainViewModel, selectedChannelForStreamsState),
            onShowCategoryAssignment = CategoryAssignmentAction(mainViewModel),
            onShowChannelStreamsFromEpg = { _, channel ->
                RefreshStreamsForSelection(mainViewModel, selectedChannelForStreamsState)(channel)
            },
            onShowChannelEpg = ChannelScheduleAction(mainViewModel)
        )
    }
    
    // TV uses the drawer scaffold with the shared focus requester. Mobile and tablet use the
    // adaptive scaffold without it.
    when (deviceType) {
        DeviceType.TV -> {
            MainNavigationScaffold(
                currentDestination = currentDestination,
                onDestinationSelected = navigateToDestination,
                drawerFocusRequester = drawerFocusRequester
            ) {
                navigationContent()
            }
        }

        DeviceType.MOBILE,
        DeviceType.TABLET -> {
            AdaptiveNavigationScaffold(
                currentDestination = currentDestination,
                onDestinationSelected = navigateToDestination
            ) {
                navigationContent()
            }
        }
    }
}

/**
 * Sets the channel whose streams dialog MainApp shows; the streams callbacks call these setters.
 */
internal fun setSelectedChannelForStreams(state: MutableState<Channel?>, channel: Channel?) {
    // Writing through the holder recomposes every reader of it, such as the dialog blocks in
    // MainApp.
    state.value = channel
}

/** Sets the channel whose options dialog MainApp shows. */
internal fun setSelectedChannelForOptions(state: MutableState<Channel?>, channel: Channel?) {
    state.value = channel
}

/** Records whether the streams dialog was opened from the options dialog. */
internal fun setStreamDialogCameFromOptions(state: MutableState<Boolean>, fromOptions: Boolean) {
    // A true value makes dismissal of the streams dialog reopen the options dialog in MainApp.
    state.value = fromOptions
}

/**
 * Lists a channel's stream failures, capped at 20 rows with a count of the rest, and shows an
 * empty state when there are none. The close control is a focusable TV button on TV and a tappable
 * box on mobile and tablet.
 */
@Composable
private fun ChannelFailureHistoryDialog(
    channel: Channel,
    failures: List<StreamFailureEntity>,
    onDismiss: () -> Unit
) {
    // Stream id -> display name, falling back to "Stream <id>" when the stream has no name
    val streamNames = channel.streams.associate { it.id to (it.name ?: "Stream ${it.id}") }
    // With the platform default width off, fillMaxWidth(0.7f) below is measured against the
    // window, not the narrower default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .background(Color(0xFF1E1E1E), RoundedCornerShape(12.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "⚠️ ${stringResource(R.string.failure_history_channel)}",
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = channel.name,
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The failure count is the full list size, not the 20 rows shown below.
            Text(
                text = stringResource(R.string.streams_failures_summary, channel.streams.size, failures.size),
                color = Color(0xFF888888),
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(16.dp))
            // An empty list shows a check mark and two messages in place of the list.
            if (failures.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "✓", color = Color(0xFF4CAF50), style = MaterialTheme.typography.headlineLarge)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(R.string.no_failures_recorded), color = Color.Gray, style = MaterialTheme.typography.bodyLarge)
                        Text(text = stringResource(R.string.no_channel_stream_errors), color = Color.Gray, style = MaterialTheme.typography.bodySmall)
                    }
                }
            } else {
                TvLazyColumn(
                    modifier = Modifier.heightIn(max = 350.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Row keys are failure ids, which a lazy list requires to be unique. A failure
                    // whose stream is no longer in channel.streams shows as "Stream <id>", e.g.
                    // "Stream 42".
                    items(failures.take(20), key = { it.id }) { failure ->
                        StreamFailureRow(
                            entity = failure,
                            streamName = streamNames[failure.streamId] ?: "Stream ${failure.streamId}"
                        )
                    }
                    // Example: 27 failures draw 20 rows followed by "... +7 more".
                    if (failures.size > 20) {
                        item {
                            Text(
                                text = "... +${failures.size - 20} more",
                                color = Color(0xFF7C8A99),
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Other device types draw no close control; the dialog can still be dismissed through
            // onDismissRequest.
            when (LocalDeviceType.current) {
                DeviceType.TV -> {
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth(),
                        shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF333333),
                            contentColor = Color.White,
                            focusedContainerColor = Color(0xFF555555)
                        )
                    ) {
                        Text(stringResource(R.string.close))
                    }
                }
                DeviceType.MOBILE, DeviceType.TABLET -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF333333), RoundedCornerShape(8.dp))
                            .pointerInput(onDismiss) {
                                // Keying pointerInput on onDismiss restarts the tap detector when
                                // a new callback is passed, so a stale lambda is not kept.
                                detectTapGestures(onTap = { onDismiss() })
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(stringResource(R.string.close), color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                else -> {}
            }
        }
    }
}
/**
 * Thin wrapper around StandardConfirmDialog that supplies the exit title, message and confirm
 * label.
 */
@Composable
private fun ExitConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    StandardConfirmDialog(
        title = stringResource(R.string.exit_title),
        message = stringResource(R.string.exit_message),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        confirmText = stringResource(R.string.exit_confirm)
    )
}

/**
 * One failure of a channel's stream: the stream's name, the error type, the message when there is
 * one, and the time.
 */
@Composable
private fun StreamFailureRow(entity: StreamFailureEntity, streamName: String) {
    // Red mark on the left; the text column takes the rest of the width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2D2D2D), RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(text = "❌", style = MaterialTheme.typography.bodyMedium)

        // weight(1f) gives this column the width left after the mark and the 12 dp gap.
        Column(modifier = Modifier.weight(1f)) {
            // Nombre del stream en lugar del ID
            Text(
                text = streamName,
                color = Color(0xFF64B5F6),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )

            Text(
                text = entity.errorType,
                color = Color(0xFFFF5722),
                style = MaterialTheme.typography.bodySmall
            )

            // The message appears only when present and is cut to two lines with an ellipsis.
            entity.errorMessage?.let { message ->
                Text(
                    text = message,
                    color = Color.Gray,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // Occurrence time in the device's default zone; see formatTimestamp.
            Text(
                text = formatTimestamp(entity.occurredAt),
                color = Color(0xFF888888),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Per-stream variant of the failure history. It uses ContentDialog with positional arguments:
 * dismiss callback, small size, title, a flag and a close button, with the content as trailing
 * lambda. Unlike the channel dialog, it lists every failure with no cap.
 */
@Composable
private fun FailureHistoryDialog(
    stream: Stream,
    failures: List<StreamFailureEntity>,
    onDismiss: () -> Unit,
) {
    ContentDialog(
        onDismiss,
        DialogSize.SMALL,
        "⚠️ Historial de fallos",
        true,
        { CancelButton(stringResource(R.string.close), onDismiss) },
    ) {
        // A stream without a name shows the fallback label.
        Text(
            text = stream.name ?: "Stream sin nombre",
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Gray,
        )
        Spacer(modifier = Modifier.height(16.dp))

        if (failures.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = "✓",
                        style = MaterialTheme.typography.headlineLarge,
                        color = Color(0xFF4CAF50),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.no_failures_recorded),
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color.Gray,
                    )
                    Text(
                        text = stringResource(R.string.no_stream_errors),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.Gray,
                    )
                }
            }
        } else {
            // TV uses the TV lazy list and mobile or tablet the standard one, both capped at 300
            // dp tall. Other device types show no list.
            when (LocalDeviceType.current) {
                DeviceType.TV -> TvLazyColumn(
                    modifier = Modifier.heightIn(max = 300.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(failures) { failure -> FailureListItem(failure) }
                }
                DeviceType.MOBILE, DeviceType.TABLET -> LazyColumn(
                    modifier = Modifier.heightIn(max = 300.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(failures) { failure -> FailureListItem(failure) }
                }
                else -> {}
            }
        }
    }
}

/**
 * Same layout as StreamFailureRow but without a stream name. The error type is the first line, in
 * medium weight.
 */
@Composable
internal fun FailureListItem(entity: StreamFailureEntity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2D2D2D), shape = RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "❌",
            style = MaterialTheme.typography.bodyMedium,
        )
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = entity.errorType,
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFFFF5722),
                fontWeight = FontWeight.Medium,
            )
            entity.errorMessage?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                text = formatTimestamp(entity.occurredAt),
                style = MaterialTheme.typography.labelSmall,
                color = Color(0xFF888888),
            )
        }
    }
}

/**
 * Declares every route with Home as start destination. Most destination factories return a content
 * function that is called with the composable's receiver scope and back stack entry. The channel
 * callbacks from MainApp are passed only to the screens that open channel dialogs.
 */
@Composable
private fun MainNavHost(
    controller: NavHostController,
    requester: FocusRequester,
    onShowChannelOptions: (Channel) -> Unit,
    onShowChannelStreams: (Channel) -> Unit,
    onShowCategoryAssignment: (Channel) -> Unit,
    onShowChannelStreamsFromEpg: (stream: Stream, exceptChannel: Channel) -> Unit,
    onShowChannelEpg: (Channel) -> Unit,
) {
    // Passed on to the Channels and Search destinations.
    val context = LocalContext.current
    NavHost(
        navController = controller,
        startDestination = MainDestination.Home.route,
        modifier = Modifier.fillMaxSize(),
    ) {
        composable(MainDestination.Home.route)          { MainNavHostContent(controller, onShowChannelOptions)(this, it) }
        composable(MainDestination.VOD.route) { VodDestination(requester, controller)(this, it) }
        // All three path segments are required. categoryId is parsed as Long and isMovies as
        // Boolean, so a value that does not parse will not match this route. A category name needs
        // "/" escaped to stay in one segment.
        composable(
            route = "vod/category/{categoryId}/{categoryName}/{isMovies}",
            arguments = listOf(
                navArgument("categoryId") { type = NavType.LongType },
                navArgument("categoryName") { type = NavType.StringType },
                navArgument("isMovies") { type = NavType.BoolType },
            ),
        ) { MainNavHostVodCategory6(controller)(this, it) }
        composable(
            route = "vod/special/{specialSection}/{isMovies}",
            arguments = listOf(
                navArgument("specialSection") { type = NavType.StringType },
                navArgument("isMovies") { type = NavType.BoolType },
            ),
        ) { MainNavHostVodCategory9(controller)(this, it) }
        composable(
            route = "vod/movie/{movieId}",
            arguments = listOf(navArgument("movieId") { type = NavType.LongType }),
        ) { VodMovieDestination(controller)(this, it) }
        composable(
            route = "vod/series/{seriesId}",
            arguments = listOf(navArgument("seriesId") { type = NavType.LongType }),
        ) { SeriesDetailDestination(controller)(this, it) }
        // seriesId is an optional query argument typed as a nullable String. "vod/episode/12"
        // matches with seriesId null, and "vod/episode/12?seriesId=5" yields the string "5".
        composable(
            route = "vod/episode/{episodeId}?seriesId={seriesId}",
            arguments = listOf(
                navArgument("episodeId") { type = NavType.LongType },
                navArgument("seriesId") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) { VodEpisodeDestination(controller)(this, it) }
        composable(MainDestination.Favorites.route) { FavoritesDestination(onShowChannelOptions, controller)(this, it) }
        composable(MainDestination.Recordings.route)    { RecordingsDestination(controller)(this, it) }

        // EPG receives category assignment, channel options and the streams-from-EPG callback,
        // plus the shared focus requester.
        composable(MainDestination.Epg.route) {
            EpgDestination(
                onShowCategoryAssignment,
                onShowChannelOptions,
                onShowChannelStreamsFromEpg,
                requester,
                controller
            )(this, it)
        }
        composable(MainDestination.Channels.route)      { ChannelsDestination(onShowChannelOptions, requester, controller, context)(this, it) }
        // Search gets its content through the named content parameter, built once from the
        // factory. It receives all four channel callbacks.
        composable(
            MainDestination.Search.route,
            content = SearchRouteContent(
                onShowChannelOptions,
                onShowChannelStreams,
                onShowCategoryAssignment,
                onShowChannelEpg,
                controller,
                context,
            )
        )

        composable(MainDestination.Settings.route, content = SettingsRouteContent(requester, controller))
        composable(MainDestination.HiddenContent.route, content = HiddenContentRouteContent(controller))
        // channelId is a Long. Options Play and program Watch in MainApp navigate here as
        // "player/<channel id>".
        composable(
            route = "player/{channelId}",
            arguments = listOf(
                navArgument("channelId") { type = NavType.LongType }
            )
        ) { MainNavHostLoadingScreen(controller)(this, it) }
        // The category name comes from the path as a String and is null if the arguments bundle
        // lacks it.
        composable(
            route = "category/{categoryName}",
            arguments = listOf(navArgument("categoryName") { type = NavType.StringType }),
        ) {
            // The categories screen opens the player through the same "player/<id>" route as the
            // rest of the app.
            CategoriesScreen(
                onNavigateToPlayer = { channelId -> controller.navigate("player/$channelId") },
                onShowChannelOptions = onShowChannelOptions,
                categoryName = it.arguments?.getString("categoryName"),
            )
        }
    }
}

/**
 * Full-screen dark box with a centered title.
 */
@Composable
internal fun PlaceholderScreen(title: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF121212)),
        contentAlignment = Alignment.Center
    ) {
        Text(text = title, color = Color.White, style = MaterialTheme.typography.headlineLarge)
    }
}

/**
 * Resume playback dialog
 */
@Composable
private fun ResumePlaybackDialog(
    watchProgressMs: Long,
    onContinue: () -> Unit,
    onStartOver: () -> Unit,
    onDismiss: () -> Unit
) {
    // Format watch progress for display (m:ss, or h:mm:ss when at least an hour)
    val watchProgressDisplay = remember(watchProgressMs) {
        // Integer division drops partial seconds. For example, 3,725,000 ms becomes 3725 s, which
        // is 1 h 2 min 5 s, giving "1:02:05". 605,400 ms becomes 605 s, giving "10:05". Minutes
        // are not zero-padded when there are no hours.
        val totalSeconds = watchProgressMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        
        if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%d:%02d".format(minutes, seconds)
        }
    }
    
    // Focus request for Continue button
    val continueFocusRequester = remember { FocusRequester() }
    
    // Get device type to determine if we should focus
    val deviceType = LocalDeviceType.current
    
    // Auto-focus Continue button when dialog opens (TV only)
    LaunchedEffect(Unit) {
        // TV only. The 300 ms wait gives the dialog time to compose the Continue button; a focus
        // request with no attached target throws, and the catch ignores that.
        if (deviceType == com.elvobex.player.ui.common.device.DeviceType.TV) {
            delay(300)
            try {
                continueFocusRequester.requestFocus()
            } catch (e: Exception) {
                // Focus request failed, silently ignore
            }
        }
    }

    // Continue carries the focus requester. Cancel calls the same onDismiss as a dismiss from
    // outside the dialog.
    ContentDialog(
        onDismiss = onDismiss,
        size = DialogSize.WRAP_CONTENT,
        title = stringResource(R.string.resume_dialog_title),
        content = {
            Text(
                text = stringResource(R.string.resume_dialog_message, watchProgressDisplay),
                style = MaterialTheme.typography.bodyLarge,
                color = Color.White.copy(alpha = 0.8f),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
        },
        buttons = {
            OptionButton(
                text = "▶️ ${stringResource(R.string.resume_dialog_continue)}",
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
                style = DialogButtonStyle.PRIMARY,
                focusRequester = continueFocusRequester
            )
            
            OptionButton(
                text = "🔄 ${stringResource(R.string.resume_dialog_start_over)}",
                onClick = onStartOver,
                modifier = Modifier.fillMaxWidth(),
                style = DialogButtonStyle.SECONDARY
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            OptionButton(
                text = "❌ ${stringResource(R.string.cancel)}",
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                style = DialogButtonStyle.CANCEL
            )
        }
    )
}

/**
 * Loads an episode through the view model. When it is ready with saved progress it asks whether to
 * resume; otherwise it starts PlayerActivity directly. Each path then calls onNavigateBack. An
 * error state navigates back without playing. The spinner shows whenever the resume dialog is
 * hidden.
 */
@Composable
internal fun VodEpisodePlayerLauncher(
    episodeId: Long,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: VodPlayerLauncherViewModel = hiltViewModel()
    val episodeState by viewModel.episodeState.collectAsState()
    var showResumeDialog by remember { mutableStateOf(false) }
    // Keeps the ready state that triggered the dialog, so its callbacks use that stream URL, title
    // and progress.
    var pendingReadyEpisode by remember { mutableStateOf<VodPlayerLauncherViewModel.EpisodeState.Ready?>(null) }
    
    LaunchedEffect(episodeId) {
        // Keyed on episodeId, so a different id loads again.
        viewModel.loadEpisode(episodeId)
    }
    
    // Runs once for each distinct state value. States other than Ready and Error do nothing, which
    // leaves the spinner up.
    LaunchedEffect(episodeState) {
        when (val state = episodeState) {
            is VodPlayerLauncherViewModel.EpisodeState.Ready -> {
                // Only a positive progress asks to resume; zero plays from the start with no
                // start_position extra.
                if (state.watchProgress > 0L) {
                    pendingReadyEpisode = state
                    showResumeDialog = true
                } else {
                    val intent = android.content.Intent(context, com.elvobex.player.ui.player.PlayerActivity::class.java).apply {
                        putExtra("stream_url", state.streamUrl)
                        putExtra("vod_episode_id", episodeId)
                        putExtra("vod_title", state.title)
                    }
                    context.startActivity(intent)
                    // Called right after the player is started, so the launcher hands control back
                    // at once.
                    onNavigateBack()
                }
            }
            is VodPlayerLauncherViewModel.EpisodeState.Error -> {
                onNavigateBack()
            }
            else -> {}
        }
    }

    if (showResumeDialog && pendingReadyEpisode != null) {
        // Guarded by the null check in the condition above.
        val episode = pendingReadyEpisode!!
        ResumePlaybackDialog(
            episode.watchProgress,
            {
                showResumeDialog = false
                val intent = android.content.Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", episode.streamUrl)
                    putExtra("vod_episode_id", episodeId)
                    putExtra("vod_title", episode.title)
                    // Only Continue passes start_position, set to the saved progress in
                    // milliseconds; Start Over omits it.
                    putExtra("start_position", episode.watchProgress)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            {
                showResumeDialog = false
                val intent = android.content.Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", episode.streamUrl)
                    putExtra("vod_episode_id", episodeId)
                    putExtra("vod_title", episode.title)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            {
                // Cancel starts no playback and only navigates back.
                showResumeDialog = false
                onNavigateBack()
            }
        )
    }
    
    // The spinner is hidden while the dialog is up. It shows again once a dialog button clears the
    // flag, until navigation takes effect.
    if (!showResumeDialog) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color.White)
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.vod_loading_episode),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

// ─── VOD MOVIE PLAYER LAUNCHER ────────────────────────────────────────────────

/**
 * Composable that loads a movie by ID and launches the player.
 * Shows loading indicator while determining stream URL.
 * Supports resume dialog: if watchProgress > 0 offers to resume, start over or cancel.
 */
@Composable
internal fun VodMoviePlayerLauncher(
    movieId: Long,
    onNavigateBack: () -> Unit
) {
    // Works like the episode launcher, but uses the movie state and the vod_movie_id extra.
    val context = LocalContext.current
    val viewModel: VodPlayerLauncherViewModel = hiltViewModel()
    val movieState by viewModel.movieState.collectAsState()
    var showResumeDialog by remember { mutableStateOf(false) }
    var pendingMovieState by remember { mutableStateOf<VodPlayerLauncherViewModel.MovieState.Ready?>(null) }

    // Load the movie for this ID
    LaunchedEffect(movieId) {
        viewModel.loadMovie(movieId)
    }

    LaunchedEffect(movieState) {
        when (val state = movieState) {
            is VodPlayerLauncherViewModel.MovieState.Ready -> {
                // A positive progress triggers the resume dialog; zero launches with no start
                // position.
                if (state.watchProgress > 0) {
                    // Has resume position — show dialog
                    pendingMovieState = state
                    showResumeDialog = true
                } else {
                    // No resume position — launch directly
                    val intent = Intent(context, PlayerActivity::class.java).apply {
                        putExtra("stream_url", state.streamUrl)
                        putExtra("vod_movie_id", movieId)
                        putExtra("vod_title", state.title)
                    }
                    context.startActivity(intent)
                    // The launcher navigates back as soon as the player activity is started.
                    onNavigateBack()
                }
            }
            is VodPlayerLauncherViewModel.MovieState.Error -> {
                // A load error returns without launching anything.
                onNavigateBack()
            }
            else -> {}
        }
    }

    // Resume dialog
    if (showResumeDialog && pendingMovieState != null) {
        // The null check in the enclosing condition guarantees a value here.
        val state = pendingMovieState!!
        ResumePlaybackDialog(
            watchProgressMs = state.watchProgress,
            onContinue = {
                showResumeDialog = false
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", state.streamUrl)
                    putExtra("vod_movie_id", movieId)
                    putExtra("vod_title", state.title)
                    // Resumes at the saved millisecond position; Start Over below sends the same
                    // extras without it.
                    putExtra("start_position", state.watchProgress)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            onStartOver = {
                showResumeDialog = false
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", state.streamUrl)
                    putExtra("vod_movie_id", movieId)
                    putExtra("vod_title", state.title)
                }
                context.startActivity(intent)
                onNavigateBack()
            },
            onDismiss = {
                showResumeDialog = false
                onNavigateBack()
            }
        )
    }

    // Loading UI
    if (!showResumeDialog) {
        // Shown while loading, and again briefly after the dialog closes until navigation
        // completes.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color.White)
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    stringResource(R.string.vod_loading_movie),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

// ─── UTILITY ──────────────────────────────────────────────────────────────────

private fun formatTimestamp(instant: Instant): String {
    // The zone is required because an Instant has no zone of its own, and formatting it without
    // one throws. The output is day/month/year with a 24-hour time to the minute; seconds are
    // dropped.
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
        .withZone(ZoneId.systemDefault())
    return formatter.format(instant)
}
