/*
 * Builds horizontal content rows for a TV screen. Each row has a header, a lazy row of cards and
 * an optional trailing view-all card, and the header title turns the theme's primary color while
 * the row or any card inside it has focus. VodContentRow keeps the index of the last focused card
 * in saveable state. Each card writes its own index there when it gains focus, and each card, when
 * it enters composition, asks for focus back if it holds that index and the row is focused.
 * ContinueWatchingRow lays out episodes with landscape cards the same way but does not restore
 * focus.
 */
package com.elvobex.player.ui.common.components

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R

/**
 * Lays out a titled row of poster cards from data.items and returns focus to the last focused card
 * when cards are recomposed inside a focused row.
 */
@Composable
fun VodContentRow(
    data: VodRowData,
    onItemClick: (VodCardData) -> Unit,
    onItemLongClick: ((VodCardData) -> Unit)? = null,
    onViewAllClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = ContentRowDefaults.horizontalPadding,
    itemSpacing: Dp = ContentRowDefaults.itemSpacing,
    initialFocusIndex: Int = 0,
    cardWidth: Dp = VodCardDefaults.posterWidth,
    cardAspectRatio: Float = 2f / 3f,
    showProgress: Boolean = true,
    showBadges: Boolean = true,
    viewAllCardIcon: String? = null,
    viewAllCardTitle: String? = null,
    viewAllCardSubtitle: String? = null
) {
    // Written only by the row's focus listener and read by the header color and by the
    // focus-restore check, so both follow the same state.
    var isRowFocused by remember { mutableStateOf(false) }

    // The initializer runs only when no saved value exists, so initialFocusIndex is used once and
    // later changes to it are ignored.
    val lastFocusedIndex = rememberSaveable { 
        mutableIntStateOf(initialFocusIndex) 
    }

    val state = rememberTvLazyListState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ContentRowDefaults.rowVerticalPadding)
    ) {
        VodRowHeader(
            title = data.title,
            subtitle = data.subtitle,
            isRowFocused = isRowFocused,
            modifier = Modifier.padding(horizontal = horizontalPadding)
        )

        Spacer(modifier = Modifier.height(ContentRowDefaults.titleBottomPadding))

        TvLazyRow(
            state = state,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            modifier = Modifier.onFocusChanged { isRowFocused = it.hasFocus || it.isFocused }
        ) {
            itemsIndexed(
                items = data.items,
                key = { _, item -> "${item.type}_${item.id}" }
            ) { index, item ->
                val focusRequester = remember { FocusRequester() }

                VodCard(
                    data = item,
                    onClick = { onItemClick(item) },
                    onLongClick = onItemLongClick?.let { { it(item) } },
                    cardWidth = cardWidth,
                    cardAspectRatio = cardAspectRatio,
                    showProgress = showProgress,
                    showBadges = showBadges,
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .onFocusChanged { if (it.isFocused) lastFocusedIndex.intValue = index }
                )

                // Give focus back to the last focused item while the row holds focus
                LaunchedEffect(Unit) {
                    // Runs once each time the card enters composition. For example, with
                    // lastFocusedIndex at 7, card 7 scrolling back into view while the row is
                    // focused pulls focus onto it, and other cards or an unfocused row do nothing.
                    if (index == lastFocusedIndex.intValue && isRowFocused) {
                        focusRequester.requestFocus()
                    }
                }
            }

            // All three must hold because VodViewAllCard needs a non-null icon. The title falls
            // back to the view_all string resource, and the subtitle may stay null.
            if (data.showViewAll && onViewAllClick != null && viewAllCardIcon != null) {
                item(key = "view_all_card") {
                    VodViewAllCard(
                        icon = viewAllCardIcon,
                        title = viewAllCardTitle ?: stringResource(R.string.view_all),
                        subtitle = viewAllCardSubtitle,
                        onClick = onViewAllClick,
                        width = cardWidth,
                        aspectRatio = cardAspectRatio
                    )
                }
            }
        }
    }
}

/**
 * Draws the row title, and the subtitle only when one is given. The title uses the primary color
 * while the row is focused.
 */
@Composable
private fun VodRowHeader(
    title: String,
    subtitle: String?,
    isRowFocused: Boolean,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            color = if (isRowFocused) MaterialTheme.colorScheme.primary else Color.White,
            fontWeight = FontWeight.Bold
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = Color.White.copy(alpha = 0.7f)
            )
        }
    }
}

@Composable
fun VodViewAllCard(
    icon: String,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = VodCardDefaults.posterWidth,
    aspectRatio: Float = 2f / 3f
) {
    var isFocused by remember { mutableStateOf(false) }

    Card(
        onClick = onClick,
        modifier = modifier
            .width(width)
            .height(width / aspectRatio)
            .onFocusChanged { isFocused = it.isFocused },
        shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
        colors = CardDefaults.colors(
            containerColor = Color(0xFF1A237E),
            focusedContainerColor = Color(0xFF283593)
        ),
        scale = CardDefaults.scale(focusedScale = 1.05f)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(width / aspectRatio),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = icon,
                    fontSize = 36.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
                // The spacer is added only with a subtitle, so a card without one has no extra gap
                // below the title.
                if (subtitle != null) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f)
                    )
                }
            }
        }
    }
}

/**
 * Shows episodes as landscape cards under a plain title. It keeps no saved focus index, so focus
 * is not restored within this row.
 */
@Composable
fun ContinueWatchingRow(
    title: String,
    episodes: List<VodCardData.Episode>,
    onEpisodeClick: (VodCardData.Episode) -> Unit,
    onViewAllClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = ContentRowDefaults.horizontalPadding,
    itemSpacing: Dp = ContentRowDefaults.itemSpacing
) {
    var isRowFocused by remember { mutableStateOf(false) }
    val state = rememberTvLazyListState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ContentRowDefaults.rowVerticalPadding)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            color = if (isRowFocused) MaterialTheme.colorScheme.primary else Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = horizontalPadding)
        )

        Spacer(modifier = Modifier.height(ContentRowDefaults.titleBottomPadding))

        TvLazyRow(
            state = state,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            modifier = Modifier.onFocusChanged { isRowFocused = it.hasFocus || it.isFocused }
        ) {
            itemsIndexed(
                items = episodes,
                key = { _, episode -> "episode_${episode.id}" }
            ) { _, episode ->
                VodLandscapeCard(
                    episode = episode,
                    onClick = { onEpisodeClick(episode) }
                )
            }

            // Whether the trailing card appears depends only on the callback. It uses ViewAllCard
            // with a fixed icon and a "Series" subtitle, not VodViewAllCard.
            if (onViewAllClick != null) {
                item(key = "view_all_episodes") {
                    ViewAllCard(
                        icon = "\u25B6\uFE0F",
                        title = stringResource(R.string.view_all),
                        subtitle = "Series",
                        onClick = onViewAllClick
                    )
                }
            }
        }
    }
}
