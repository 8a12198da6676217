/*
 * Provides chips, tabs and their container rows that render differently depending on the
 * LocalDeviceType composition local. TV gets focusable androidx.tv cards, lazy rows and tab rows,
 * while MOBILE and TABLET get clipped Boxes with tap detection, a scrolling Row and a Material3
 * ScrollableTabRow. Each function reads the device type during composition and branches with a
 * when, and any other device type renders nothing. Chips and tabs go inside the row composables as
 * content: the row decides scrolling and spacing, and the item decides colors and click handling.
 * Selection is owned by the caller and passed in; only focus is tracked locally.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.TabRow
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/**
 * Adaptive Filter Chip - Focus states for TV, regular click for other devices
 */
@Composable
fun AdaptiveFilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selectedColor: Color = Color(0xFF3D5AFE),
    unselectedColor: Color = Color(0xFF2A2A3E),
    contentColor: Color = Color.White,
    content: @Composable () -> Unit
) {
    val deviceType = LocalDeviceType.current
    // Only the TV branch writes this flag, through onFocusChanged, so on touch devices it stays
    // false and the focused tint never appears.
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Selection wins over focus. A selected chip gets full selectedColor, an unselected but
    // focused one gets selectedColor at alpha 0.7, and any other chip gets unselectedColor.
    val containerColor = if (selected) selectedColor else if (isFocused) selectedColor.copy(alpha = 0.7f) else unselectedColor
    
    when (deviceType) {
        DeviceType.TV -> {
            // The Card stays focusable and clickable whatever enabled is, because enabled only
            // gates the callback; a disabled chip can still take D-pad focus but does nothing when
            // pressed.
            Card(
                onClick = { if (enabled) onClick() },
                modifier = modifier.onFocusChanged { isFocused = it.isFocused },
                shape = CardDefaults.shape(),
                colors = CardDefaults.colors(containerColor = containerColor)
            ) {
                Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
                    content()
                }
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // When disabled, the tap detector is left off entirely, so the box draws the same
            // background but ignores taps.
            val modifierWithClick = if (enabled) {
                modifier.clip(RoundedCornerShape(8.dp)).background(containerColor)
                    .pointerInput(onClick) {
                        detectTapGestures(onTap = { onClick() })
                    }
            } else {
                modifier.clip(RoundedCornerShape(8.dp)).background(containerColor)
            }
            // Padding is applied after clip and background, so the 16dp/10dp inset sits inside the
            // colored rounded shape.
            Box(modifier = modifierWithClick.padding(horizontal = 16.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
                content()
            }
        }
        else -> {}
    }
}

/**
 * Adaptive Filter Row - Horizontal scrollable for TV, ScrollableRow for other devices
 */
@Composable
fun AdaptiveFilterRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val deviceType = LocalDeviceType.current
    
    when (deviceType) {
        DeviceType.TV -> {
            // The whole content becomes a single lazy item, so items are not composed lazily one
            // by one. The 8dp gap between chips comes from the inner Row, because the outer
            // spacedBy only separates items and there is just one.
            TvLazyRow(
                modifier = modifier,
                contentPadding = PaddingValues(horizontal = 48.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item { Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { content() } }
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // Because padding follows horizontalScroll, the 16dp inset belongs to the scrolled
            // content. It scrolls away with the first and last chips instead of staying fixed at
            // the edges.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                content()
            }
        }
        else -> {}
    }
}

/**
 * Adaptive Tab - Focus states for TV, regular click for other devices
 */
@Composable
fun AdaptiveTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selectedContentColor: Color = Color.White,
    unselectedContentColor: Color = Color.White.copy(alpha = 0.6f),
    content: @Composable () -> Unit
) {
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    
    when (deviceType) {
        DeviceType.TV -> {
            // Unlike the chip, onClick is passed straight through and enabled is not consulted on
            // TV. The focused container color replaces the selected or transparent color while the
            // tab holds focus.
            Card(
                onClick = onClick,
                modifier = modifier.onFocusChanged { isFocused = it.isFocused },
                shape = CardDefaults.shape(),
                colors = CardDefaults.colors(containerColor = if (selected) Color(0xFF3D5AFE) else Color.Transparent, contentColor = if (selected) selectedContentColor else unselectedContentColor, focusedContainerColor = Color(0xFF5C7CFA))
            ) {
                Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.Center) {
                    content()
                }
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // On touch devices the same fixed color marks selection, and an unselected tab shows
            // no background.
            val containerColor = if (selected) Color(0xFF3D5AFE) else Color.Transparent
            val modifierWithClick = if (enabled) {
                modifier.clip(RoundedCornerShape(20.dp)).background(containerColor)
                    .pointerInput(onClick) {
                        detectTapGestures(onTap = { onClick() })
                    }
            } else {
                modifier.clip(RoundedCornerShape(20.dp)).background(containerColor)
            }
            Box(modifier = modifierWithClick.padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.Center) {
                // Providing LocalContentColor lets Material3 text inside the tab pick up the
                // selected or unselected color; on TV the Card's contentColor plays this role.
                CompositionLocalProvider(LocalContentColor provides if (selected) selectedContentColor else unselectedContentColor) {
                    content()
                }
            }
        }
        else -> {}
    }
}

/**
 * Adaptive TabRow - Uses ScrollableTabRow for non-TV, regular TabRow for TV
 */
@Composable
fun AdaptiveTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Transparent,
    contentColor: Color = Color.White,
    indicatorColor: Color = Color.White,
    tabs: @Composable () -> Unit
) {
    val deviceType = LocalDeviceType.current
    
    when (deviceType) {
        DeviceType.TV -> {
            // Only the index, modifier and an empty separator are passed, so containerColor,
            // contentColor and indicatorColor have no effect on TV and TabRow's own defaults
            // apply.
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier,
                separator = {},
                tabs = { tabs() }
            )
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // Non-TV tabs scroll horizontally, with a 16dp edge padding before the first tab and
            // after the last.
            ScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier,
                containerColor = containerColor,
                contentColor = contentColor,
                edgePadding = 16.dp,
                indicator = { tabPositions ->
                    if (selectedTabIndex < tabPositions.size) {
                        // The size check above means an index past the end draws no indicator
                        // instead of failing on the list lookup. For example, index 3 with three
                        // tab positions draws nothing.
                        TabRowDefaults.SecondaryIndicator(
                            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                            color = indicatorColor
                        )
                    }
                },
                tabs = tabs
            )
        }
        else -> {}
    }
}
