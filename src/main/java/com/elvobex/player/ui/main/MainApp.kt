package com.elvobex.player.ui.main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.ChannelOptionsDialog
import com.elvobex.player.ui.common.components.ChannelScheduleDialog
import com.elvobex.player.ui.common.components.ChannelStreamsDialog
import com.elvobex.player.ui.common.components.ProgramDetailsDialog
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.favorites.CategoryAssignmentDialog
import com.elvobex.player.ui.favorites.CategoryEditorDialog
import com.elvobex.player.ui.player.PlayerActivity

@Composable
fun MainApp(
    mainViewModel: MainViewModel = hiltViewModel()
) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val activity = context as? Activity
    
    // Obter a rota atual
    val currentBackStack by navController.currentBackStackEntryFlow.collectAsState(initial = null)
    val currentRoute = currentBackStack?.destination?.route
    
    // Determinar o destino atual baseado na rota
    val currentDestination = remember(currentBackStack) {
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
    BackHandler(enabled = currentDestination == MainDestination.Home) {
        // On Home, back asks for confirmation instead of leaving. On other destinations the
        // handler is disabled and back is left to navigation.
        showExitDialog = true
    }
    
    // Diálogo de confirmação de saída
    if (showExitDialog) {
        // Confirming finishes the activity only when the context is an Activity. Otherwise it does
        // nothing.
        ExitConfirmationDialog(
            onConfirm = { activity?.finish() },
            onDismiss = { showExitDialog = false }
        )
    }
    
    // Coletar todos os estados dos diálogos
    val availableStreams by mainViewModel.availableStreams.collectAsState()
    val isAnalyzing by mainViewModel.isAnalyzing.collectAsState()
    val analyzeProgress by mainViewModel.analyzeProgress.collectAsState()
    val analyzeStatusMessage by mainViewModel.analyzeStatusMessage.collectAsState()
    val failureHistoryChannel by mainViewModel.failureHistoryChannel.collectAsState()
    val failureHistory by mainViewModel.failureHistory.collectAsState()
    val categoryAssignmentState by mainViewModel.categoryAssignmentState.collectAsState()
    val categoryEditorState by mainViewModel.categoryEditorState.collectAsState()
    val suggestedStreams by mainViewModel.suggestedStreams.collectAsState()
    val isLoadingSuggestions by mainViewModel.isLoadingSuggestions.collectAsState()
    
    // Estados locais para seleção de streams e opções de canal
    var selectedChannelForStreams by remember { mutableStateOf<Channel?>(null) }
    var selectedChannelForOptions by remember { mutableStateOf<Channel?>(null) }
    // This tracks whether the streams dialog was entered from the options dialog. It is set by
    // onManageStreams and by the nav host callback, and read on dismissal.
    var streamDialogCameFromOptions by remember { mutableStateOf(false) }
    
    // Diálogos de Canais / gerenciamento
    failureHistoryChannel?.let { channel ->
        ChannelFailureHistoryDialog(
            channel = channel,
            failures = failureHistory,
            onDismiss = { mainViewModel.hideFailureHistory() }
        )
    }
    
    // The streams dialog is open exactly while this holds a channel. Assign, remove and refresh
    // callbacks put a refreshed copy back here, so the open dialog redraws with the new stream
    // list instead of closing.
    selectedChannelForStreams?.let { channel ->
        ChannelStreamsDialog(
            channel = channel,
            availableStreams = availableStreams,
            onDismiss = {
                if (streamDialogCameFromOptions) {
                    // Closing the streams dialog reopens the options dialog for the same channel
                    // when it was opened from there. The flag is cleared so a later dismissal does
                    // not reopen options again.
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
                    onComplete()
                    // onComplete runs first, then the channel is reloaded. Its replacement in
                    // selectedChannelForStreams keeps the dialog open on current data.
                    mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                        selectedChannelForStreams = updatedChannel
                    }
                }
            },
            onRemove = { stream, onComplete ->
                mainViewModel.unassignStreamFromChannel(stream.id) {
                    onComplete()
                    mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                        selectedChannelForStreams = updatedChannel
                    }
                }
            },
            onAnalyze = { stream ->
                mainViewModel.analyzeStream(stream) {
                    // Analysis, preference and rehabilitation actions close the streams dialog
                    // once the view model calls back, and do not return to the options dialog.
                    selectedChannelForStreams = null
                }
            },
            onAnalyzeAll = {
                mainViewModel.analyzeAllStreamsParallel(channel) {
                    selectedChannelForStreams = null
                }
            },
            onSetPreferred = { stream ->
                mainViewModel.setStreamPreferred(stream, channel.id) {
                    selectedChannelForStreams = null
                }
            },
            onClearPreferred = { stream ->
                mainViewModel.clearStreamPreferred(stream, channel.id) {
                    selectedChannelForStreams = null
                }
            },
            onRehabilitate = { stream ->
                mainViewModel.rehabilitateStream(stream, channel.id) {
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
    
    // onManageStreams sets streamDialogCameFromOptions before loading the channel, so dismissing
    // the streams dialog comes back here.
    selectedChannelForOptions?.let { channel ->
        ChannelOptionsDialog(
            channel = channel,
            onDismiss = { selectedChannelForOptions = null },
            onToggleFavorite = { selectedChannel -> mainViewModel.toggleFavorite(selectedChannel) },
            onWatch = {
                selectedChannelForOptions = null
                navController.navigate("player/${channel.id}")
            },
            onManageStreams = {
                selectedChannelForOptions = null
                streamDialogCameFromOptions = true
                mainViewModel.refreshChannelStreams(channel.id) { updatedChannel ->
                    selectedChannelForStreams = updatedChannel
                }
            },
            onAssignToCategory = { selectedChannel ->
                selectedChannelForOptions = null
                mainViewModel.showCategoryAssignment(selectedChannel)
            },
            onHideChannel = { selectedChannel ->
                selectedChannelForOptions = null
                mainViewModel.hideChannel(selectedChannel)
            },
            onShowSchedule = { selectedChannel ->
                selectedChannelForOptions = null
                mainViewModel.showChannelSchedule(selectedChannel, true)
            }
        )
    }
    
    // Diálogo da grade de programação do canal
    val channelScheduleState = mainViewModel.channelScheduleChannel.collectAsState()
    val channelSchedulePrograms by mainViewModel.channelSchedulePrograms.collectAsState()
    val isLoadingChannelSchedule by mainViewModel.isLoadingChannelSchedule.collectAsState()
    
    // The schedule channel is read through .value rather than a delegate. A null channel hides the
    // dialog.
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
                    // shouldReturnToOptions is read before dismissChannelSchedule runs, so this
                    // choice uses the value from while the schedule was still open.
                    selectedChannelForOptions = channel
                }
            }
        )
    }
    
    // Diálogo de detalhes do programa EPG
    val selectedProgramDetails by mainViewModel.selectedProgramForDetails.collectAsState()
    // The selected details hold a channel and a program, destructured in that order.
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
                    // Recording is offered only when the channel has at least one stream.
                    // Otherwise onRecord is null.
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
        CategoryEditorDialog(
            state = categoryEditorState,
            onUpdateName = { name -> mainViewModel.updateCategoryName(name) },
            onUpdateIcon = { icon -> mainViewModel.updateCategoryIcon(icon) },
            onUpdateColor = { color -> mainViewModel.updateCategoryColor(color) },
            onSave = { mainViewModel.saveCategory() },
            onDismiss = { mainViewModel.dismissCategoryEditor() }
        )
    }
    
    // This is remembered so the same requester survives recomposition. It is shared by the TV
    // scaffold and the nav host.
    val drawerFocusRequester = remember { FocusRequester() }
    val deviceType = LocalDeviceType.current
    
    val navigateToDestination: (MainDestination) -> Unit = { destination ->
        navController.navigate(destination.route) {
            // launchSingleTop keeps reselecting the current destination from stacking another copy
            // of it on the back stack.
            launchSingleTop = true
        }
    }
    
    // Both scaffolds host the same content, so dialogs and callbacks behave the same on every
    // device type.
    val navigationContent: @Composable () -> Unit = {
        MainNavHost(
            navController = navController,
            drawerFocusRequester = drawerFocusRequester,
            onChannelOptionsClick = { selectedChannelForOptions = it },
            onAssignStreamsClick = { selectedChannelForStreams = it },
            onChannelFavoriteToggle = { channel -> mainViewModel.toggleFavorite(channel) },
            onStreamDialogFromOptionsChanged = { streamDialogCameFromOptions = it },
            onCloseFailureHistory = { mainViewModel.hideFailureHistory() }
        )
    }
    
    // Only the TV scaffold receives the drawer focus requester. Mobile and tablet use the adaptive
    // scaffold, which takes no focus requester.
    when (deviceType) {
        DeviceType.TV -> {
            MainNavigationScaffold(
                currentDestination = currentDestination,
                onNavigate = navigateToDestination,
                drawerFocusRequester = drawerFocusRequester
            ) {
                navigationContent()
            }
        }

        DeviceType.MOBILE,
        DeviceType.TABLET -> {
            AdaptiveNavigationScaffold(
                currentDestination = currentDestination,
                onNavigate = navigateToDestination
            ) {
                navigationContent()
            }
        }
    }
}
