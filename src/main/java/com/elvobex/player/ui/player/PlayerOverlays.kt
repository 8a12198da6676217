/*
 * Compose overlays drawn over the player: side panels for channels, the programme guide, audio,
 * subtitle and stream tracks, and episodes, plus centred cards for programme and VOD info. Every
 * side panel goes through OverlayPanel, which draws a tap-dismissable scrim around a panel that
 * has its own tap handler. The channel, guide, audio, subtitle and stream lists build one
 * FocusRequester per row, keyed on the row count. Each row starts a LaunchedEffect (for streams,
 * on TV only) that hands focusItemAfterDelay the row index, the current index and the row's
 * requester. Rows come in a TV form built on a focusable tv-material Button and a touch form built
 * on a tapped Row, chosen from LocalDeviceType, with shared text content.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.player.components.EpisodeItem
import com.elvobex.player.ui.player.components.SeasonTabItem
import com.elvobex.player.util.HtmlUtils
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

private val panelColor = Color(0xF01A1A1A)
/**
 * Accent colour used for selected rows, progress fills, the now label and spinners.
 */
private val selectedColor = Color(0xFFE50914)
/**
 * 24-hour clock shared by guide rows, programme details and the info card, e.g. 21:05.
 */
private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/**
 * A side panel over a dimmed scrim: a tap on the scrim dismisses, a tap on the panel does not.
 */
@Composable
private fun OverlayPanel(
    onScrimTap: (androidx.compose.ui.geometry.Offset) -> Unit,
    onPanelTap: (androidx.compose.ui.geometry.Offset) -> Unit,
    title: String?,
    alignment: Alignment = Alignment.CenterEnd,
    content: @Composable () -> Unit
) {
    // The scrim fills the whole screen. pointerInput keyed on the callback restarts tap detection
    // whenever a new lambda is passed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .pointerInput(onScrimTap) { detectTapGestures(onTap = onScrimTap) }
    ) {
        // The panel keeps full height and is placed by alignment: the channel list passes
        // CenterStart, episodes pass BottomCenter, and the rest take the CenterEnd default.
        Column(
            modifier = Modifier
                .align(alignment)
                .fillMaxHeight()
                .widthIn(max = 440.dp)
                .fillMaxWidth(0.45f)
                .background(panelColor)
                .pointerInput(onPanelTap) { detectTapGestures(onTap = onPanelTap) }
                .padding(16.dp)
        ) {
            // A null title drops both the heading and its 12 dp gap.
            if (title != null) {
                Text(text = title, style = MaterialTheme.typography.titleLarge, color = Color.White)
                Spacer(modifier = Modifier.height(12.dp))
            }
            content()
        }
    }
}

// ── Channel list ──

/** The in-player channel list: favourites first, each with its programme now. */
@Composable
fun ChannelListOverlay(
    channels: List<Channel>,
    epgData: List<ChannelEpgData>,
    currentChannel: Channel?,
    isLoading: Boolean,
    onSelectChannel: (Channel) -> Unit,
    onDismiss: () -> Unit
) {
    val deviceType = LocalDeviceType.current
    // Lookup by channel id, rebuilt only when epgData changes; if two entries share an id, the
    // later one wins.
    val epgMap = remember(epgData) { epgData.associateBy { it.channel.id } }
    // Counted over the whole list; a nonzero count adds the favourites header as the first lazy
    // item.
    val favoriteCount = remember(channels) { channels.count { it.isFavorite } }
    // One requester per channel, at the same index; a new list of the same size keeps the old
    // requesters.
    val focusRequesters = remember(channels.size) { List(channels.size) { FocusRequester() } }
    // -1 when no channel is current or when it is not in this list.
    val currentIndex = channels.indexOfFirst { it.id == currentChannel?.id }
    val row = rememberItemRow_invoke(channels, currentChannel, epgMap, favoriteCount, deviceType, focusRequesters, onSelectChannel)
    OverlayPanel(ChannelListOverlayTapDismiss(onDismiss), ChannelListOverlayNoOpTap, stringResource(R.string.player_channels), Alignment.CenterStart) {
        // The spinner appears only while loading with nothing to show; the empty list is still
        // composed below it.
        if (isLoading && channels.isEmpty()) {
            CircularProgressIndicator(color = selectedColor)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (favoriteCount > 0) item { favoritesSectionHeader() }
            // Channel ids are the lazy keys, so they must be unique within the list or LazyColumn
            // throws.
            items(channels.size, key = { channels[it].id }) { index ->
                row(this, index)
                // LaunchedEffect(Unit) runs once each time the row enters composition, which in a
                // lazy list includes scrolling back into view.
                LaunchedEffect(Unit) { focusItemAfterDelay(index, currentIndex, focusRequesters[index]) }
            }
        }
    }
}

/** A channel row: number, logo, name, favourite star, and its programme now with progress. */
@Composable
fun ChannelItemContent(
    channel: Channel,
    index: Int,
    isSelected: Boolean,
    channelEpg: ChannelEpgData?,
    isFavorite: Boolean
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Without a channel number the row shows its 1-based position, e.g. index 4 shows 5.
        Text(
            text = (channel.number ?: index + 1).toString(),
            style = MaterialTheme.typography.labelMedium,
            color = Color.Gray,
            modifier = Modifier.width(36.dp)
        )
        Box(modifier = Modifier.size(40.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFF3D3D3D)), contentAlignment = Alignment.Center) {
            if (channel.logoUrl != null) {
                AsyncImage(model = channel.logoUrl, contentDescription = null, modifier = Modifier.size(36.dp))
            } else {
                // With no logo URL, the first two letters of the name are shown upper-cased, e.g.
                // "news" shows "NE"; a one-letter name shows one letter.
                Text(text = channel.name.take(2).uppercase(), style = MaterialTheme.typography.labelSmall, color = Color.White.copy(0.5f))
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            // Selection only raises the name from 0.9 to full opacity; no background marks it.
            Text(
                text = (if (isFavorite) "★ " else "") + channel.name,
                style = MaterialTheme.typography.titleSmall,
                color = if (isSelected) Color.White else Color.White.copy(alpha = 0.9f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            val program = channelEpg?.currentProgram
            if (program != null) {
                // Programme titles and descriptions pass through HtmlUtils.parseShortcodes before
                // display, here and in the guide, details and info overlays.
                Text(
                    text = HtmlUtils.parseShortcodes(program.title),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Box(modifier = Modifier.fillMaxWidth().height(2.dp).background(Color.White.copy(alpha = 0.2f))) {
                    // The percent is scaled to a width fraction: 40 fills 0.4 of the 2 dp track.
                    Box(modifier = Modifier.fillMaxWidth(program.getProgressPercent() / 100f).height(2.dp).background(selectedColor))
                }
            }
        }
    }
}

// ── Programme guide of the channel ──

/** The channel's programmes from 6 h back to 24 h ahead; a pick shows its details. */
@Composable
fun ProgramGuideOverlay(
    programs: List<EpgProgram>,
    isLoading: Boolean,
    selectedProgram: EpgProgram?,
    onProgramClick: (EpgProgram) -> Unit,
    onClearSelection: () -> Unit,
    onDismiss: () -> Unit
) {
    // Taken once per programs list, so everything computed against now stays fixed until a new
    // list arrives.
    val now = remember(programs) { ZonedDateTime.now() }
    val focusRequesters = remember(programs.size) { List(programs.size) { FocusRequester() } }
    // Rebuilt only when the list or the click callback changes, and it receives the shared
    // formatter and requesters.
    val itemContent = remember(programs, onProgramClick) {
        ProgramGuideItemContent(programs, now, focusRequesters, onProgramClick, timeFormatter)
    }
    // Index of the first programme airing at now, or -1 if none is.
    val currentIndex = programs.indexOfFirst { it.isCurrentlyAiring(now) }
    val keyOf = ProgramKeyByIndex(ProgramKeyOf, programs)
    OverlayPanel(DismissOnOffsetTap(onDismiss), StreamInfoOverlayTouch, stringResource(R.string.player_epg)) {
        // Loading wins over the empty message, and a selected programme replaces the whole list
        // until onClearSelection clears it.
        when {
            isLoading -> CircularProgressIndicator(color = selectedColor)
            programs.isEmpty() -> Text(stringResource(R.string.no_program_info), color = Color.Gray)
            selectedProgram != null -> ProgramDetails(selectedProgram, onBack = onClearSelection)
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Rows use keyOf's value when it is not null and fall back to the row index.
                items(programs.size, key = { keyOf(it) ?: it }) { index ->
                    itemContent(this, index)
                    LaunchedEffect(Unit) { focusItemAfterDelay(index, currentIndex, focusRequesters[index]) }
                }
            }
        }
    }
}

/** One programme of the guide: time range, title, "now" mark and progress, dimmed once ended. */
@Composable
fun ProgramItemContent(program: EpgProgram, isNow: Boolean, hasEnded: Boolean, timeFormatter: DateTimeFormatter) {
    // Ended programmes drop to half opacity in both the time range and the title.
    val alpha = if (hasEnded) 0.5f else 1f
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "${program.startTime.format(timeFormatter)} - ${program.endTime.format(timeFormatter)}",
                style = MaterialTheme.typography.labelSmall,
                color = Color.Gray.copy(alpha = alpha)
            )
            if (isNow) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = stringResource(R.string.player_now), style = MaterialTheme.typography.labelSmall, color = selectedColor)
            }
        }
        Text(
            text = HtmlUtils.parseShortcodes(program.title),
            style = MaterialTheme.typography.bodyMedium,
            color = Color.White.copy(alpha = alpha),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Only the programme now airing shows a progress bar.
        if (isNow) {
            Box(modifier = Modifier.fillMaxWidth().height(2.dp).background(Color.White.copy(alpha = 0.2f))) {
                Box(modifier = Modifier.fillMaxWidth(program.getProgressPercent() / 100f).height(2.dp).background(selectedColor))
            }
        }
    }
}

/**
 * Full programme details. Its close button calls onBack, which in the guide clears the selection
 * and brings the list back rather than closing the panel.
 */
@Composable
private fun ProgramDetails(program: EpgProgram, onBack: () -> Unit) {
    Column {
        Text(
            text = "${program.startTime.format(timeFormatter)} - ${program.endTime.format(timeFormatter)}",
            style = MaterialTheme.typography.labelMedium,
            color = Color.Gray
        )
        Text(text = HtmlUtils.parseShortcodes(program.title), style = MaterialTheme.typography.titleMedium, color = Color.White)
        // The description and its gap appear only when a description exists.
        program.description?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = HtmlUtils.parseShortcodes(it), style = MaterialTheme.typography.bodyMedium, color = Color.White.copy(alpha = 0.8f))
        }
        Spacer(modifier = Modifier.height(12.dp))
        CloseButton(onBack)
    }
}

/** The "✕" button of the overlays. */
@Composable
private fun CloseButton(onClick: () -> Unit) {
    // TV gets a tv-material Button that D-pad focus can reach; touch devices get a tapped Row.
    if (LocalDeviceType.current.isTv()) {
        Button(onClick = onClick, colors = ButtonDefaults.colors(containerColor = Color(0xFF2D2D2D))) { closeButtonContent() }
    } else {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF2D2D2D))
                .pointerInput(onClick) { detectTapGestures(onTap = StreamInfoOverlayDismissOnTap(onClick)) }
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) { closeButtonContent() }
    }
}

// ── Programme info (now / next) ──

@Composable
fun ProgramInfoOverlay(uiState: PlayerUiState, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its placement sits outside the card's background and
    // padding.
    Column(
        modifier = modifier
            .widthIn(max = 560.dp)
            .background(panelColor, RoundedCornerShape(12.dp))
            .pointerInput(onDismiss) { detectTapGestures(onTap = StreamInfoOverlayDismissOnTap(onDismiss)) }
            .padding(20.dp)
    ) {
        // Shows the channel name first, then the VOD title, and otherwise an empty heading.
        Text(text = uiState.channel?.name ?: uiState.vodTitle ?: "", style = MaterialTheme.typography.titleLarge, color = Color.White)
        val current = uiState.currentProgram
        // With no current programme the fallback text shows, but the next programme below is still
        // listed if known.
        if (current == null) {
            Text(text = stringResource(R.string.no_program_info), color = Color.Gray)
        } else {
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = stringResource(R.string.player_now), style = MaterialTheme.typography.labelMedium, color = selectedColor)
            ProgramItemContent(current, isNow = true, hasEnded = false, timeFormatter = timeFormatter)
            current.description?.let {
                // The description is capped at four lines.
                Text(text = HtmlUtils.parseShortcodes(it), style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.8f), maxLines = 4, overflow = TextOverflow.Ellipsis)
            }
        }
        uiState.nextProgram?.let { next ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = stringResource(R.string.player_after), style = MaterialTheme.typography.labelMedium, color = Color.Gray)
            ProgramItemContent(next, isNow = false, hasEnded = false, timeFormatter = timeFormatter)
        }
        Spacer(modifier = Modifier.height(12.dp))
        CloseButton(onDismiss)
    }
}

// ── Audio and subtitles ──

@Composable
fun AudioSelectorOverlay(tracks: List<AudioTrackInfo>, currentIndex: Int, onSelectTrack: (Int) -> Unit, onDismiss: () -> Unit) {
    val deviceType = LocalDeviceType.current
    val focusRequesters = remember(tracks.size) { List(tracks.size) { FocusRequester() } }
    // Built on every composition; it receives the remembered requesters.
    val itemContent = AudioSelectorItemContent(tracks, currentIndex, onSelectTrack, onDismiss, deviceType, focusRequesters)
    OverlayPanel(AudioSelectorOverlayTapDismiss(onDismiss), AudioSelectorOverlayNoOpTap, stringResource(R.string.player_audio)) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // No key is given, so rows are keyed by position.
            items(tracks.size) { index ->
                itemContent(this, index)
                // A negative current index is raised before use, e.g. -1 (no track) is passed as
                // 0.
                LaunchedEffect(Unit) { focusItemAfterDelay(index, currentIndex.coerceAtLeast(0), focusRequesters[index]) }
            }
        }
    }
}

@Composable
fun SubtitleSelectorOverlay(tracks: List<SubtitleTrackInfo>, currentIndex: Int, onSelectTrack: (Int) -> Unit, onDismiss: () -> Unit) {
    val deviceType = LocalDeviceType.current
    // Index 0 is "subtitles off"; track i has requester i + 1.
    val focusRequesters = remember(tracks.size) { List(tracks.size + 1) { FocusRequester() } }
    val offItem = SubtitleDisabledItemContent(currentIndex, onSelectTrack, onDismiss, deviceType, focusRequesters)
    val itemContent = SubtitleItemContent(tracks, currentIndex, onSelectTrack, onDismiss, deviceType, focusRequesters)
    OverlayPanel(SubtitleSelectorScrimTouch(onDismiss), SubtitleSelectorNoopTouch, stringResource(R.string.player_subs)) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            item {
                offItem(this)
                // Indices are shifted by one for the off row. With currentIndex -1 (subtitles
                // off), the current row is 0, the off item; with currentIndex 2, it is row 3, the
                // third track.
                LaunchedEffect(Unit) { focusItemAfterDelay(0, currentIndex + 1, focusRequesters[0]) }
            }
            items(tracks.size, key = SubtitleItemKey({ i, _ -> i }, tracks), contentType = SubtitleItemContentType(tracks)) { index ->
                itemContent(this, index)
                LaunchedEffect(Unit) { focusItemAfterDelay(index + 1, currentIndex + 1, focusRequesters[index + 1]) }
            }
        }
    }
}

/** A selectable text row, focusable on TV. */
@Composable
private fun SelectableRowTV(isSelected: Boolean, focusRequester: FocusRequester, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // Selected rows stay accent red and turn a darker red when focused; other rows go from dark to
    // lighter grey on focus.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
        shape = ButtonDefaults.shape(shape = RoundedCornerShape(8.dp)),
        colors = ButtonDefaults.colors(
            containerColor = if (isSelected) selectedColor else Color(0xFF2D2D2D),
            focusedContainerColor = if (isSelected) Color(0xFFB20710) else Color(0xFF4D4D4D)
        ),
        content = content
    )
}

/** A selectable text row for touch. */
@Composable
private fun SelectableRowTouch(isSelected: Boolean, onTap: (androidx.compose.ui.geometry.Offset) -> Unit, content: @Composable RowScope.() -> Unit) {
    // Clip precedes background so the fill is rounded, and pointerInput precedes padding so taps
    // on the padding count too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isSelected) selectedColor else Color(0xFF2D2D2D))
            .pointerInput(onTap) { detectTapGestures(onTap = onTap) }
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable
private fun RowScope.AudioTrackText(track: AudioTrackInfo, displayName: String, isSelected: Boolean) {
    Column(modifier = Modifier.weight(1f)) {
        // Audio description tracks get an " (AD)" suffix.
        Text(text = displayName + if (track.isAudioDescription) " (AD)" else "", color = Color.White, style = MaterialTheme.typography.bodyMedium)
        // Codec and channel count are joined by a middle dot, e.g. "aac" and 6 give "aac · 6ch". A
        // count of 0 or below is left out, and with neither value the line is not drawn.
        val details = listOfNotNull(track.codec, track.channelCount.takeIf { it > 0 }?.let { "${it}ch" }).joinToString(" · ")
        if (details.isNotEmpty()) Text(text = details, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
    }
    if (isSelected) Text(text = "✓", color = Color.White)
}

@Composable
fun AudioTrackItemTV(track: AudioTrackInfo, displayName: String, isSelected: Boolean, focusRequester: FocusRequester, onClick: () -> Unit) {
    // TV and touch audio rows share AudioTrackText and differ only in focus and click handling.
    SelectableRowTV(isSelected, focusRequester, onClick) { AudioTrackText(track, displayName, isSelected) }
}

@Composable
fun AudioTrackItemTouch(track: AudioTrackInfo, displayName: String, isSelected: Boolean, onClick: () -> Unit) {
    SelectableRowTouch(isSelected, AudioTrackTouchTap(onClick)) { AudioTrackText(track, displayName, isSelected) }
}

@Composable
fun SubtitleItemTV(name: String, isSelected: Boolean, focusRequester: FocusRequester, onClick: () -> Unit) {
    // Subtitle rows, TV and touch alike, mark the selection with a trailing ✓.
    SelectableRowTV(isSelected, focusRequester, onClick) {
        Text(text = name, color = Color.White, modifier = Modifier.weight(1f))
        if (isSelected) Text(text = "✓", color = Color.White)
    }
}

@Composable
fun SubtitleItemTouch(name: String, isSelected: Boolean, onClick: () -> Unit) {
    SelectableRowTouch(isSelected, SubtitleItemTouchHandler(onClick)) {
        Text(text = name, color = Color.White, modifier = Modifier.weight(1f))
        if (isSelected) Text(text = "✓", color = Color.White)
    }
}

// ── Streams ──

@Composable
fun StreamSelectorOverlay(streams: List<Stream>, currentIndex: Int, onSelectStream: (Int) -> Unit, onDismiss: () -> Unit) {
    // Only the TV branch registers focus effects; touch rows have no requesters.
    val isTv = LocalDeviceType.current.isTv()
    val focusRequesters = remember(streams.size) { List(streams.size) { FocusRequester() } }
    val tvItem = StreamSelectorItemContent(streams, currentIndex, focusRequesters, onSelectStream, onDismiss)
    val touchItem = StreamSelectorItemContentLazy(streams, currentIndex, onSelectStream, onDismiss)
    OverlayPanel(StreamSelectorScrimTouchHandler(onDismiss), StreamSelectorNoopTouch, stringResource(R.string.player_streams)) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Uses StreamSelectorKeyOf's key when it is not null, and otherwise the row index.
            items(streams.size, key = { StreamSelectorKeyOf(it, streams[it]) ?: it }) { index ->
                if (isTv) {
                    tvItem.invoke(this, index)
                    LaunchedEffect(Unit) { focusItemAfterDelay(index, currentIndex, focusRequesters[index]) }
                } else {
                    touchItem.invoke(this, index)
                }
            }
        }
    }
}

@Composable
private fun RowScope.StreamText(stream: Stream, index: Int, selected: Boolean) {
    Column(modifier = Modifier.weight(1f)) {
        // The label is the 1-based position, then the name or, without one, the URL text after its
        // last slash (a URL ending in "/live.ts" shows "live.ts"), then a star for a preferred
        // stream.
        Text(
            text = "${index + 1}. " + (stream.name ?: stream.url.substringAfterLast('/')) + if (stream.isPreferred) " ★" else "",
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Optional facts joined by a middle dot: resolution, bitrate divided by 1000 as kbps, a
        // positive quality score with its localized label, and a positive failure count after a
        // warning sign, e.g. 3 failures add "⚠ 3".
        val details = listOfNotNull(
            stream.resolution?.toString(),
            stream.bitrate?.takeIf { it > 0 }?.let { "${it / 1000} kbps" },
            stream.qualityScore.takeIf { it > 0 }?.let { "${stringResource(R.string.quality_score)} $it" },
            stream.failureCount.takeIf { it > 0 }?.let { "⚠ $it" }
        ).joinToString(" · ")
        if (details.isNotEmpty()) Text(text = details, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
    }
    if (selected) Text(text = "▶", color = Color.White)
}

@Composable
fun StreamListItem(stream: Stream, index: Int, selected: Boolean, focusRequester: FocusRequester, onClick: () -> Unit) {
    SelectableRowTV(selected, focusRequester, onClick) { StreamText(stream, index, selected) }
}

@Composable
fun StreamListItemTouch(stream: Stream, index: Int, selected: Boolean, onClick: () -> Unit) {
    SelectableRowTouch(selected, StreamListItemTouchHandler(onClick)) { StreamText(stream, index, selected) }
}

// ── VOD ──

@Composable
fun VodInfoOverlay(info: VodContentInfo, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .widthIn(max = 720.dp)
            .background(panelColor, RoundedCornerShape(12.dp))
            .pointerInput(onDismiss) { detectTapGestures(onTap = StreamInfoOverlayDismissOnTap(onDismiss)) }
            .padding(20.dp)
    ) {
        // When a poster exists, it sits left of the text at a fixed 140 by 210 dp with a 16 dp
        // gap.
        if (info.posterUrl != null) {
            AsyncImage(model = info.posterUrl, contentDescription = null, modifier = Modifier.width(140.dp).height(210.dp))
            Spacer(modifier = Modifier.width(16.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(text = info.name, style = MaterialTheme.typography.titleLarge, color = Color.White)
            // This line needs both numbers; e.g. season 2, episode 5 named Pilot reads "S2E5 ·
            // Pilot".
            if (info.seasonNumber != null && info.episodeNumber != null) {
                Text(
                    text = "S${info.seasonNumber}E${info.episodeNumber}" + (info.episodeName?.let { " · $it" } ?: ""),
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White.copy(alpha = 0.8f)
                )
            }
            // Missing facts are skipped, and a rating of 0 or below is hidden. For example,
            // duration 128 and rating 7.84 give "128 min · ★ 7.8", with the decimal separator of
            // the default locale.
            val facts = listOfNotNull(
                info.year?.toString(),
                info.duration?.let { "$it min" },
                info.rating?.takeIf { it > 0f }?.let { "★ %.1f".format(it) },
                info.genre,
                info.country
            ).joinToString(" · ")
            if (facts.isNotEmpty()) Text(text = facts, style = MaterialTheme.typography.labelMedium, color = Color.Gray)
            info.plot?.let {
                Spacer(modifier = Modifier.height(8.dp))
                // The plot is capped at six lines.
                Text(text = it, style = MaterialTheme.typography.bodyMedium, color = Color.White.copy(alpha = 0.85f), maxLines = 6, overflow = TextOverflow.Ellipsis)
            }
            info.director?.let { Text(text = it, style = MaterialTheme.typography.labelSmall, color = Color.Gray) }
            info.cast?.let { Text(text = it, style = MaterialTheme.typography.labelSmall, color = Color.Gray, maxLines = 2, overflow = TextOverflow.Ellipsis) }
            Spacer(modifier = Modifier.height(12.dp))
            CloseButton(onDismiss)
        }
    }
}

/** The series' episodes by season; a pick plays that episode. */
@Composable
fun EpisodeSelectorOverlay(
    episodes: List<SeriesEpisodeInfo>,
    seasons: List<Int>,
    currentSeason: Int,
    onSeasonSelected: (Int) -> Unit,
    onEpisodeSelected: (Long) -> Unit,
    onDismiss: () -> Unit
) {
    val isTouch = !LocalDeviceType.current.isTv()
    // Only the current season's episodes are listed, keyed by episode id.
    val seasonEpisodes = episodes.filter { it.seasonNumber == currentSeason }
    // -1 when no episode of this season is marked current.
    val currentEpisodeIndex = seasonEpisodes.indexOfFirst { it.isCurrent }
    val seasonFocus = remember { FocusRequester() }
    val episodeFocus = remember { FocusRequester() }
    // The id arrives as Any and is cast to Long; any other type throws ClassCastException.
    val onEpisode: (Any) -> Unit = { id -> onEpisodeSelected(id as Long) }
    val seasonTab = SeasonTabItem(seasons, currentSeason, onSeasonSelected, isTouch, seasonFocus)
    val episodeItem = EpisodeItem(seasonEpisodes, onEpisode, 96.dp, 160.dp, currentEpisodeIndex, seasons, isTouch, episodeFocus)
    // On TV only, first focus goes to the season tabs when more than one season exists, and
    // otherwise to the episodes; touch devices set no focus.
    LaunchedEffect(Unit) { if (!isTouch) focusItemAfterDelay(0, 0, if (seasons.size > 1) seasonFocus else episodeFocus) }
    OverlayPanel(DismissOnOffsetTap(onDismiss), StreamInfoOverlayTouch, stringResource(R.string.player_episodes), Alignment.BottomCenter) {
        // A single season shows no tab row.
        if (seasons.size > 1) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(seasons.size) { index -> seasonTab(this, index) }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items(seasonEpisodes.size, key = { seasonEpisodes[it].id }) { index -> episodeItem(this, index) }
        }
    }
}
