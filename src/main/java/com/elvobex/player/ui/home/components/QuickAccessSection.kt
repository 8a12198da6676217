/*
 * Builds a home-screen row of shortcut cards, each of which calls one of five navigation
 * callbacks. QuickAccessSection assembles a fixed list of items, drops those whose visibility flag
 * is false, and passes the rest to a horizontally scrolling row keyed by item id. Each item
 * becomes a QuickAccessCard, which draws a focusable Card on TV or a tappable clipped Box on
 * mobile and tablet. Both variants hand their drawing to QuickAccessCardContent. Focus state is
 * held per card and only changes the gradient's opacity, while a click is routed back to its
 * callback by matching the item's id string.
 */
package com.elvobex.player.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.ui.common.components.adaptive.AdaptiveLazyRow
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

// QuickAccessCard Component
@Composable
private fun QuickAccessCard(
    item: QuickAccessItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the TV branch's focus listener writes this, so on mobile and tablet it stays false and
    // those cards always draw the dimmer gradient.
    var isFocused by remember { mutableStateOf(false) }
    val deviceType = LocalDeviceType.current
    val interactionSource = remember { MutableInteractionSource() }

    // The device type comes from a composition local, so the branch follows whatever value the
    // surrounding tree provides. Device types other than the three listed render nothing here.
    when (deviceType) {
        DeviceType.TV -> {
            // On TV, Card handles D-pad focus itself: when focused it scales to 1.1 and draws a 3
            // dp white border. onFocusChanged copies that focus into isFocused so the content can
            // brighten as well.
            Card(
                onClick = onClick,
                modifier = modifier
                    .width(140.dp)
                    .height(100.dp)
                    .onFocusChanged { isFocused = it.isFocused }
                    .pointerInput(onClick) {
                        // Keying pointerInput on onClick restarts the tap detector whenever a new
                        // lambda arrives, so a tap calls the current callback.
                        detectTapGestures(onTap = { _ -> onClick() })
                    },
                shape = CardDefaults.shape(RoundedCornerShape(16.dp)),
                colors = CardDefaults.colors(containerColor = Color.Transparent),
                scale = CardDefaults.scale(scale = 1.0f, focusedScale = 1.1f),
                border = CardDefaults.border(
                    focusedBorder = Border(
                        border = BorderStroke(3.dp, Color.White),
                        shape = RoundedCornerShape(16.dp)
                    )
                )
            ) {
                QuickAccessCardContent(item, isFocused)
            }
        }
        // Uses the same 140 by 100 dp size and 16 dp corners as the TV card, but without focus
        // handling; a click comes only from tap detection.
        DeviceType.MOBILE, DeviceType.TABLET -> {
            Box(
                modifier = modifier.width(140.dp).height(100.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .pointerInput(onClick) { detectTapGestures(onTap = { onClick() }) }
            ) {
                QuickAccessCardContent(item, isFocused)
            }
        }
        else -> {}
    }
}

@Composable
private fun QuickAccessCardContent(
    item: QuickAccessItem,
    isFocused: Boolean
) {
    // Offset.Zero to Offset.Infinite runs the gradient diagonally from the top-left to the
    // bottom-right corner of the area being drawn.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.linearGradient(
                    colors = if (isFocused) {
                        // copy replaces each colour's alpha rather than scaling it. A focused card
                        // draws every gradient colour fully opaque.
                        item.gradientColors.map { it.copy(alpha = 1f) }
                    } else {
                        // An unfocused card draws every colour at 0.7 alpha, whatever alpha the
                        // item supplied.
                        item.gradientColors.map { it.copy(alpha = 0.7f) }
                    },
                    start = Offset.Zero,
                    end = Offset.Infinite
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is a plain string, drawn as text in the headline style.
            Text(
                text = item.icon,
                style = MaterialTheme.typography.headlineMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The title is limited to one ellipsized line so that a long translation fits the
            // content width: 140 dp minus 12 dp of padding on each side leaves 116 dp.
            Text(
                text = stringResource(item.titleResId),
                style = MaterialTheme.typography.bodyMedium,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

// QuickAccessSection Component
@Composable
fun QuickAccessSection(
    onNavigateToFavorites: () -> Unit,
    onNavigateToEpg: () -> Unit,
    onNavigateToChannels: () -> Unit,
    onNavigateToVod: () -> Unit,
    onNavigateToRecordings: () -> Unit,
    hasEpgData: Boolean = true,
    hasVodContent: Boolean = false,
    modifier: Modifier = Modifier.Companion
) {
    // Keyed on both flags, so the list is rebuilt only when one of them changes. With the defaults
    // (EPG data present, no VOD content), four cards remain: favorites, epg, channels and
    // recordings.
    val quickAccessItems = remember(hasEpgData, hasVodContent) {
        listOf(
            QuickAccessItem(
                id = "favorites",
                icon = "\u2b50",
                titleResId = R.string.favorites,
                gradientColors = listOf(Color(0xFFFFD700), Color(0xFFFF8C00)),
                isVisible = true
            ),
            QuickAccessItem(
                id = "epg",
                icon = "\ud83d\udcfa",
                titleResId = R.string.epg_title,
                gradientColors = listOf(Color(0xFF2196F3), Color(0xFF1565C0)),
                isVisible = hasEpgData
            ),
            QuickAccessItem(
                id = "channels",
                icon = "\ud83d\udce1",
                titleResId = R.string.channels_streams,
                gradientColors = listOf(Color(0xFF4CAF50), Color(0xFF2E7D32)),
                isVisible = true
            ),
            QuickAccessItem(
                id = "vod",
                icon = "\ud83c\udfac",
                titleResId = R.string.vod_title,
                gradientColors = listOf(Color(0xFF9C27B0), Color(0xFF6A1B9A)),
                isVisible = hasVodContent
            ),
            QuickAccessItem(
                id = "recordings",
                icon = "\ud83d\udd34",
                titleResId = R.string.recordings,
                gradientColors = listOf(Color(0xFFE53935), Color(0xFFB71C1C)),
                isVisible = true
            )
        ).filter { it.isVisible }
    }

    // The caller's modifier is applied to this outer column, not to the row, so it positions the
    // header and the cards together.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 48 dp start padding matches the row's horizontal content padding, so the header
        // lines up with the first card.
        Text(
            text = stringResource(R.string.quick_access),
            style = MaterialTheme.typography.titleMedium,
            color = Color.Companion.White,
            fontWeight = FontWeight.Companion.Bold,
            modifier = Modifier.Companion.padding(start = 48.dp, bottom = 12.dp)
        )

        // Horizontal scrolling row of cards
        AdaptiveLazyRow(
            contentPadding = PaddingValues(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Using id as the key keeps each card's remembered focus state attached to its item
            // when a flag adds or removes cards, so ids must be unique. The click handler matches
            // the same id literals used in the list; an id with no matching branch would do
            // nothing when clicked.
            items(quickAccessItems, key = { it.id }) { item ->
                QuickAccessCard(
                    item = item,
                    onClick = {
                        when (item.id) {
                            "favorites" -> onNavigateToFavorites()
                            "epg" -> onNavigateToEpg()
                            "channels" -> onNavigateToChannels()
                            "vod" -> onNavigateToVod()
                            "recordings" -> onNavigateToRecordings()
                        }
                    }
                )
            }
        }
    }
}
