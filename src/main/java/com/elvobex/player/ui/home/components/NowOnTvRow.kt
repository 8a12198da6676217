/*
 * Shows channels that are airing a programme as a horizontal row of cards, followed by a card that
 * opens the programme guide. Each card is a focusable TV Card on TV devices and a tappable clipped
 * box elsewhere. NowOnTvRowItemContent draws the card at each index and receives the optional
 * focus requester. Once the row is composed, the requester can be asked for focus.
 * NowOnTvCardContent draws the logo, the name, the programme title and a bar showing how far the
 * programme has aired.
 */
package com.elvobex.player.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.home.NowOnTvItem

/**
 * "Now on TV" row: a title, one card per channel airing a programme, and a last card that opens
 * the guide. With [autoFocusEnabled] the first card takes focus once it is shown.
 */
@Composable
fun NowOnTvRow(
    channels: List<NowOnTvItem>,
    onChannelClick: (Channel) -> Unit,
    title: String,
    onViewGuideClick: () -> Unit,
    autoFocusEnabled: Boolean = false,
    firstItemFocusRequester: FocusRequester? = null,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the outer Column, ahead of the width and padding set here.
    Column(modifier = modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 48.dp, bottom = 12.dp)
        )
        val itemContent = NowOnTvRowItemContent(channels, firstItemFocusRequester, onChannelClick)
        val goToEpg = NowOnTvRowGoToEpg(onViewGuideClick)
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Channel keys must not repeat, and must not equal "go_to_epg", or the row throws.
            items(
                count = channels.size,
                key = NowOnTvRowItemKey(NowOnTvRowKeyLambda, channels),
                contentType = NowOnTvRowContentType(channels)
            ) { index -> itemContent(this, index) }
            // The guide card is always last, even when channels is empty.
            item(key = "go_to_epg") { goToEpg(this) }
        }
    }
    // Focus is asked for only when the flag is set, a requester exists and at least one card
    // exists. With no cards, nothing would own the requester.
    if (autoFocusEnabled && firstItemFocusRequester != null && channels.isNotEmpty()) {
        // Keyed on Unit, so the request runs once each time this branch enters composition. If the
        // condition turns false and then true again, it runs again.
        LaunchedEffect(Unit) {
            // requestFocus throws IllegalStateException when the requester is not attached to a
            // focusable node. runCatching drops that failure, so the row still shows without
            // focus.
            runCatching { firstItemFocusRequester.requestFocus() }
        }
    }
}

/** Card of one channel: logo, channel name, current programme and how far it has aired. */
@Composable
fun NowOnTvCard(
    item: NowOnTvItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // On TV, clicks come from the Card, and a touch tap is also detected through pointerInput
    // keyed on onClick.
    if (LocalDeviceType.current == DeviceType.TV) {
        Card(
            onClick = onClick,
            modifier = modifier.width(240.dp).height(135.dp)
                .pointerInput(onClick) { detectTapGestures(onTap = NowOnTvCardClick(onClick)) },
            shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
            scale = CardDefaults.scale(focusedScale = 1.05f),
            border = CardDefaults.border(
                focusedBorder = Border(BorderStroke(3.dp, Color.White), RoundedCornerShape(12.dp))
            )
        ) {
            NowOnTvCardContent(item)
        }
    } else {
        Box(
            modifier = modifier.width(240.dp).height(135.dp)
                .clip(RoundedCornerShape(12.dp))
                .pointerInput(onClick) { detectTapGestures(onTap = NowOnTvCardClickTwo(onClick)) }
        ) {
            NowOnTvCardContent(item)
        }
    }
}

@Composable
private fun NowOnTvCardContent(item: NowOnTvItem) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF1E2A38)).padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The logo is drawn only when a URL exists. The 48 dp end padding on the name keeps it
            // clear of the 40 dp logo in the top-right corner.
            if (item.channel.logoUrl != null) {
                AsyncImage(
                    model = item.channel.logoUrl,
                    contentDescription = item.channel.name,
                    modifier = Modifier.size(40.dp).align(Alignment.TopEnd)
                )
            }
            Text(
                text = item.channel.name,
                style = MaterialTheme.typography.titleSmall,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(end = 48.dp)
            )
        }
        Column {
            Text(
                text = item.currentProgram.title,
                style = MaterialTheme.typography.bodyMedium,
                color = Color.White.copy(alpha = 0.85f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier.fillMaxWidth().height(4.dp)
                    .clip(RoundedCornerShape(2.dp)).background(Color.White.copy(alpha = 0.2f))
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(item.progressPercent.coerceIn(0, 100) / 100f)
                        .height(4.dp).background(Color(0xFFE53935))
                )
            }
        }
    }
}

/** Last card of the row: opens the programme guide. */
@Composable
fun GoToEpgCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same device split and click handling as NowOnTvCard, with a narrower width of 160 dp.
    if (LocalDeviceType.current == DeviceType.TV) {
        Card(
            onClick = onClick,
            modifier = modifier.width(160.dp).height(135.dp)
                .pointerInput(onClick) { detectTapGestures(onTap = GoToEpgCardClick(onClick)) },
            shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
            scale = CardDefaults.scale(focusedScale = 1.05f),
            border = CardDefaults.border(
                focusedBorder = Border(BorderStroke(3.dp, Color.White), RoundedCornerShape(12.dp))
            )
        ) {
            // Called with the Card's ColumnScope. The touch branch below passes its own Column
            // scope, so both branches use the same receiver type.
            GoToEpgCardContentLambda(this)
        }
    } else {
        Column(
            modifier = modifier.width(160.dp).height(135.dp)
                .clip(RoundedCornerShape(12.dp))
                .pointerInput(onClick) { detectTapGestures(onTap = GoToEpgCardClickTwo(onClick)) }
        ) {
            GoToEpgCardContentLambda(this)
        }
    }
}

/**
 * A blue tile with a calendar icon and a "view guide" label, centred in whatever size its parent
 * gives.
 */
@Composable
internal fun GoToEpgCardCardContent() {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF1565C0)).padding(12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "📅", style = MaterialTheme.typography.headlineMedium)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.view_guide),
            style = MaterialTheme.typography.bodyMedium,
            color = Color.White,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}
