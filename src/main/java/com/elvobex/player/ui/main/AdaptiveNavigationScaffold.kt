/*
 * Picks the navigation chrome around a screen's content from the device type supplied through
 * LocalDeviceType, and on phones also from the current orientation. Every variant takes the same
 * two inputs: the selected MainDestination and a callback for a new choice. Items compare their
 * own destination with the current one to decide highlighting, and they only report taps upward,
 * so the caller owns which destination is active. Phones keep a showDrawer flag that the bottom
 * bar or landscape rail sets and that the sliding overlay drawer and its scrim clear. Tablets keep
 * a showExpandedMenu flag that the rail's menu button toggles and that the inline drawer clears
 * after a choice. Drawers list eight destinations, bars and rails show subsets, and shared helpers
 * map each destination to a filled or outlined icon.
 */
package com.elvobex.player.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MenuOpen
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.FiberManualRecord
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.elvobex.player.R
import com.elvobex.player.ui.common.device.DeviceOrientation
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.common.device.rememberOrientation

/**
 * Adaptive Navigation Scaffold Component
 *
 * Provides different navigation experiences based on device type:
 * - Mobile Portrait: Bottom Navigation Bar with a menu item and 4 destinations
 * - Mobile Landscape: Side NavigationRail with a drawer overlay
 * - Tablet (both orientations): Custom side navigation rail with an expandable drawer
 * - TV: content is rendered directly
 */
@Composable
fun AdaptiveNavigationScaffold(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The device type comes from a composition local, so the provider above this call decides the
    // layout. A change in the provided value recomposes this function into another branch, which
    // discards the drawer state remembered inside the old scaffold.
    val deviceType = LocalDeviceType.current

    when (deviceType) {
        // No navigation bar, rail or drawer is drawn on this branch, and currentDestination and
        // onDestinationSelected are not passed on to anything.
        DeviceType.TV -> {
            // TV renders content directly
            content()
        }

        DeviceType.TABLET -> {
            // Tablet: Use NavigationRail with expandable menu (both orientations)
            TabletNavigationScaffold(
                currentDestination = currentDestination,
                onDestinationSelected = onDestinationSelected,
                modifier = modifier,
                content = content
            )
        }

        // Phones split again inside MobileNavigationScaffold: portrait gets a bottom bar and
        // landscape a rail. Both orientations open the same sliding overlay drawer.
        DeviceType.MOBILE -> {
            // Mobile: Optimize for portrait vs landscape
            MobileNavigationScaffold(
                currentDestination = currentDestination,
                onDestinationSelected = onDestinationSelected,
                modifier = modifier,
                content = content
            )
        }
    }
}

// ============================================================================
// Custom Navigation Rail Implementation for Tablets
// Provides full control over menu button, spacing, and layout
// ============================================================================

@Composable
private fun CustomNavigationRail(
    currentDestination: MainDestination,
    topDestinations: List<MainDestination>,
    bottomDestinations: List<MainDestination>,
    onDestinationSelected: (MainDestination) -> Unit,
    onMenuClick: () -> Unit,
    isMenuExpanded: Boolean,
    isPortrait: Boolean,
    modifier: Modifier = Modifier
) {
    // Scroll position for the middle section. It is remembered for as long as the rail stays in
    // the composition, so recompositions keep the scroll offset.
    val scrollState = rememberScrollState()
    // The middle section has weight 1f, so it takes all the height left after the menu button, the
    // 8dp spacer and the bottom group. This pins the bottom group to the lower edge, and only the
    // top group scrolls when the rail is too short for every item.
    Column(
        modifier = modifier
            // Fixed 88dp rail width
            .width(88.dp)
            .fillMaxHeight()
            .background(
                Color(0xFF1A1A1A),
                RectangleShape
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top section: Menu button
        Column(
            modifier = Modifier
                .clickable(onClick = { onMenuClick() })
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isMenuExpanded comes from the same tablet flag that shows the expanded drawer. The
            // MenuOpen and Menu icons therefore always match whether the drawer is visible.
            Icon(
                imageVector = if (isMenuExpanded) Icons.Filled.MenuOpen else Icons.Filled.Menu,
                contentDescription = stringResource(R.string.nav_menu),
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
            Text(
                text = stringResource(R.string.nav_menu),
                color = Color.Gray,
                fontSize = 9.sp,
                maxLines = 1,
                modifier = Modifier.padding(top = 4.dp)
            )
        }

        // Middle section: Top navigation items
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Selection is plain equality with currentDestination. If the current destination is
            // in neither tablet list, as HiddenContent is, no rail item is highlighted at all.
            topDestinations.forEach { destination ->
                CustomNavigationRailItem(
                    destination = destination,
                    isSelected = currentDestination == destination,
                    onClick = { onDestinationSelected(destination) },
                    showLabel = true
                )
            }
        }

        // Gap between the top and bottom sections
        Spacer(modifier = Modifier.height(8.dp))

        // Bottom section: Bottom navigation items
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // These items sit outside the scrolling column, so they stay visible however many top
            // items there are.
            bottomDestinations.forEach { destination ->
                CustomNavigationRailItem(
                    destination = destination,
                    isSelected = currentDestination == destination,
                    onClick = { onDestinationSelected(destination) },
                    showLabel = true
                )
            }
        }
    }
}

/**
 * Draws one tablet rail entry as an icon over a 9sp label. Unlike the phone bar and rail, it uses
 * the filled icon in both states and shows selection only through color and the red rounded
 * background.
 */
@Composable
private fun CustomNavigationRailItem(
    destination: MainDestination,
    isSelected: Boolean,
    onClick: () -> Unit,
    showLabel: Boolean,
    modifier: Modifier = Modifier
) {
    // Get the correct icon for each destination
    val icon = getDestinationIcon(destination)
    val contentColor = when {
        // Selected items, Recordings included, tint their icon white so it stays visible on the red
        // background. Unselected items use gray. The label below follows only isSelected.
        isSelected -> Color.White
        else -> Color.Gray
    }

    // The order of modifiers matters here. The background is painted in the rounded shape first,
    // then clip keeps the ripple from clickable inside the same 8dp corners. Padding comes last,
    // so the 12dp by 8dp inset is part of both the tappable area and the highlighted area.
    Column(
        modifier = modifier
            .background(
                if (isSelected) Color(0xFFE50914) else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title doubles as contentDescription, so the item is still named for accessibility
        // when showLabel is false.
        Icon(
            imageVector = icon,
            contentDescription = stringResource(destination.titleResId),
            modifier = Modifier.size(24.dp),
            tint = contentColor
        )

        // Every call in this file passes true, so the label is always drawn. maxLines 1 with an
        // ellipsis keeps a long title on one line inside the fixed 88dp rail.
        if (showLabel) {
            Text(
                text = stringResource(destination.titleResId),
                color = if (isSelected) Color.White else Color.Gray,
                fontSize = 9.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

// ============================================================================
// Drawer navigation item shared by the mobile drawer and the tablet expanded drawer
// ============================================================================

@Composable
private fun DrawerNavigationItem(
    destination: MainDestination,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // A selected row gets a 20% tint of the same red that fills selected tablet rail items, so it
    // shows a faint red band behind red text and icon.
    val backgroundColor = if (isSelected) {
        Color(0xFFE50914).copy(alpha = 0.2f)
    } else {
        Color.Transparent
    }
    val contentColor = if (isSelected) Color(0xFFE50914) else Color.White

    // pointerInput comes before background and padding, so the tap area covers the whole row,
    // including its 16dp horizontal and 14dp vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(onClick) {
                // The detector is keyed on onClick. When a different lambda arrives, the gesture
                // coroutine restarts, so later taps call the new lambda rather than the first one
                // captured.
                detectTapGestures { onClick() }
            }
            .background(backgroundColor)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no contentDescription because the Text beside it already names the
        // destination.
        Icon(
            imageVector = getDestinationIcon(destination),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = contentColor
        )

        // A bold weight adds a second selection cue next to the red color.
        Text(
            text = stringResource(destination.titleResId),
            color = contentColor,
            fontSize = 16.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * Get the icon for a main destination
 */
internal fun getDestinationIcon(destination: MainDestination) = when (destination) {
    // The when has no else branch, so adding a MainDestination case stops compilation until it is
    // mapped here and in getUnselectedIcon. These filled icons serve drawer rows, tablet rail
    // items in both states, and selected items in the phone bar and landscape rail.
    MainDestination.Home -> Icons.Filled.Home
    MainDestination.Channels -> Icons.Filled.LiveTv
    MainDestination.Epg -> Icons.Filled.CalendarMonth
    MainDestination.Favorites -> Icons.Filled.Favorite
    MainDestination.VOD -> Icons.Filled.Movie
    MainDestination.Recordings -> Icons.Filled.FiberManualRecord
    MainDestination.Search -> Icons.Filled.Search
    MainDestination.Settings -> Icons.Filled.Settings
    MainDestination.HiddenContent -> Icons.Filled.VisibilityOff
}

/**
 * Icon of a selected destination in the bar and rail: the filled form
 */
private fun getSelectedIcon(destination: MainDestination) = getDestinationIcon(destination)

/**
 * Icon of an unselected destination in the bar and rail: the outlined form
 */
private fun getUnselectedIcon(destination: MainDestination) = when (destination) {
    MainDestination.Home -> Icons.Outlined.Home
    MainDestination.Channels -> Icons.Outlined.LiveTv
    MainDestination.Epg -> Icons.Outlined.CalendarMonth
    // Favorites maps to FavoriteBorder, the hollow heart, rather than to an outlined form of
    // Favorite.
    MainDestination.Favorites -> Icons.Outlined.FavoriteBorder
    MainDestination.VOD -> Icons.Outlined.Movie
    MainDestination.Recordings -> Icons.Outlined.FiberManualRecord
    MainDestination.Search -> Icons.Outlined.Search
    MainDestination.Settings -> Icons.Outlined.Settings
    MainDestination.HiddenContent -> Icons.Outlined.VisibilityOff
}

// ============================================================================
// Mobile Portrait - Bottom Navigation with Menu
// ============================================================================

@Composable
private fun MobileBottomNavigationBar(
    currentDestination: MainDestination,
    destinations: List<MainDestination>,
    onDestinationSelected: (MainDestination) -> Unit,
    onMenuClick: () -> Unit
) {
    // Bottom Navigation Bar (primary destinations) with a fixed 72dp height
    NavigationBar(
        modifier = Modifier
            .navigationBarsPadding()
            .height(72.dp),
        containerColor = Color(0xFF1A1A1A),
        contentColor = Color.White
    ) {
        // Menu item - always visible, opens drawer overlay
        NavigationBarItem(
            selected = false,
            onClick = onMenuClick,
            icon = {
                Icon(
                    imageVector = Icons.Filled.Menu,
                    contentDescription = stringResource(R.string.nav_menu)
                )
            },
            label = { Text(stringResource(R.string.nav_menu)) },
            alwaysShowLabel = true,
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color.White,
                selectedTextColor = Color.White,
                indicatorColor = Color(0xFFE50914),
                unselectedIconColor = Color.Gray,
                unselectedTextColor = Color.Gray
            )
        )

        // Bottom navigation items (simplified for mobile, limited to 4)
        // Mobile shows only 4 destinations + menu trigger = 5 total items
        destinations.take(4).forEach { destination ->
            val selected = currentDestination == destination

            // The portrait caller passes five destinations, so take(4) keeps Home, Channels, Epg
            // and Favorites and drops Settings; Settings stays reachable through the drawer that
            // the menu item opens. The menu entry above is hard-wired to selected = false, so it
            // never shows the indicator. Because navigationBarsPadding is applied before height,
            // the bar is 72dp plus the system navigation bar inset.
            NavigationBarItem(
                selected = selected,
                onClick = { onDestinationSelected(destination) },
                icon = {
                    Icon(
                        imageVector = if (selected) {
                            // Selected items swap to the filled icon and unselected items to the
                            // outlined one, on top of the color change. The red indicator pill
                            // sits behind the selected icon.
                            getSelectedIcon(destination)
                        } else {
                            getUnselectedIcon(destination)
                        },
                        contentDescription = stringResource(destination.titleResId)
                    )
                },
                label = { Text(stringResource(destination.titleResId)) },
                alwaysShowLabel = true,
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Color.White,
                    selectedTextColor = Color.White,
                    indicatorColor = Color(0xFFE50914),
                    unselectedIconColor = Color.Gray,
                    unselectedTextColor = Color.Gray
                )
            )
        }
    }
}

// ============================================================================
// Mobile Landscape - NavigationRail with Drawer
// ============================================================================

@Composable
private fun MobileLandscapeNavRail(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    onMenuClick: () -> Unit
) {
    // The header slot puts the menu button above the items. Its callback only opens the drawer;
    // closing happens from the drawer itself or from the scrim.
    NavigationRail(
        containerColor = Color(0xFF1A1A1A),
        contentColor = Color.White,
        header = {
            IconButton(
                onClick = onMenuClick,
                modifier = Modifier.padding(vertical = 8.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Menu,
                    contentDescription = stringResource(R.string.nav_menu),
                    tint = Color.White
                )
            }
        }
    ) {
        // The rail has five items. VOD and Recordings are absent, so in landscape they are reached
        // only through the drawer. Settings, which the portrait bar drops, is kept here.
        val railDestinations = listOf(
            MainDestination.Home,
            MainDestination.Channels,
            MainDestination.Epg,
            MainDestination.Favorites,
            MainDestination.Settings
        )

        // Search is drawn separately below this loop, so the rail as a whole covers six
        // destinations.
        railDestinations.forEach { destination ->
            val selected = currentDestination == destination

            NavigationRailItem(
                selected = selected,
                onClick = { onDestinationSelected(destination) },
                icon = {
                    Icon(
                        imageVector = if (selected) {
                            getSelectedIcon(destination)
                        } else {
                            getUnselectedIcon(destination)
                        },
                        contentDescription = stringResource(destination.titleResId)
                    )
                },
                colors = NavigationRailItemDefaults.colors(
                    selectedIconColor = Color.White,
                    indicatorColor = Color(0xFFE50914),
                    unselectedIconColor = Color.Gray
                )
            )
        }

        // The weighted spacer takes all free height in the rail's column, which pushes the Search
        // item to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))

        // Search in rail
        NavigationRailItem(
            selected = currentDestination == MainDestination.Search,
            onClick = { onDestinationSelected(MainDestination.Search) },
            icon = {
                Icon(
                    imageVector = if (currentDestination == MainDestination.Search) {
                        // Search chooses its filled or outlined icon on its own because it is not
                        // part of railDestinations.
                        getSelectedIcon(MainDestination.Search)
                    } else {
                        getUnselectedIcon(MainDestination.Search)
                    },
                    contentDescription = stringResource(R.string.nav_search)
                )
            }
        )
    }
}

/**
 * The full phone drawer, listing eight destinations. It is composed only inside the scaffold's
 * AnimatedVisibility and closes only through the callbacks its caller supplies.
 */
@Composable
private fun MobileNavigationDrawer(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    onClose: () -> Unit
) {
    // Same eight destinations, in the same order, as TabletExpandedDrawer. HiddenContent is in
    // neither list, so no drawer row leads to it.
    val primaryDestinations = listOf(
        MainDestination.Home,
        MainDestination.Channels,
        MainDestination.Epg,
        MainDestination.Favorites,
        MainDestination.VOD,
        MainDestination.Search,
        MainDestination.Recordings,
        MainDestination.Settings
    )

    // The drawer has a fixed 280dp width. The caller's slide offsets are computed from this
    // measured width, so changing it also changes how far the drawer travels.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(280.dp)
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF1A1A1A),
                        Color(0xFF0D0D0D)
                    )
                )
            )
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header with close button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.app_name),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
            // The close button only calls onClose; it does not navigate.
            IconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }

        // The divider separates the fixed header from the list. The list column below uses weight
        // 1f with verticalScroll, so on short screens it shrinks and scrolls while the version
        // text stays at the bottom.
        Divider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White.copy(alpha = 0.1f)
        )

        // Navigation items
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(androidx.compose.foundation.rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row calls the wrapped callback from MobileNavigationScaffold, which first
            // reports the choice and then sets showDrawer to false. One tap therefore both selects
            // and closes.
            primaryDestinations.forEach { destination ->
                DrawerNavigationItem(
                    destination = destination,
                    isSelected = currentDestination == destination,
                    onClick = {
                        onDestinationSelected(destination)
                    }
                )
            }
        }

        // App version at bottom
        Text(
            text = "ElvoBex Player v1.0",
            color = Color.Gray,
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

/**
 * Mobile-specific navigation scaffold that adapts to orientation
 */
@Composable
private fun MobileNavigationScaffold(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The flag is held with remember, not rememberSaveable. It survives recomposition but starts
    // false again if the activity is recreated. Only the bar's menu item and the rail's menu
    // button set it to true; a scrim tap, the close button or a drawer selection sets it to false.
    var showDrawer by remember { mutableStateOf(false) }
    // Orientation decides only which layout is drawn. The drawer flag is shared by both layouts,
    // so a drawer opened in portrait stays open when the layout switches to landscape while this
    // composable stays composed.
    val orientation = rememberOrientation()
    val isPortrait = orientation == DeviceOrientation.PORTRAIT

    // Primary mobile destinations (sub-set for bottom bar)
    val mobilePrimaryDestinations = listOf(
        MainDestination.Home,
        MainDestination.Channels,
        MainDestination.Epg,
        MainDestination.Favorites,
        MainDestination.Settings
    )

    // Children stack in order: the orientation layout, then the scrim at zIndex 1, then the drawer
    // at zIndex 2. The drawer rests at the left edge (TopStart). It slides in from one drawer
    // width to the left of that spot and leaves the same way.
    Box(
        modifier = modifier.then(
            Modifier.fillMaxSize()
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The two branches call content() at different places in the composition. Switching
        // orientation moves content to a new call site, so any state it remembers is rebuilt.
        if (isPortrait) {
            // PORTRAIT: Bottom Navigation Bar
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Content
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The content box has weight 1f, so it gets whatever height is left above the
                    // bottom bar.
                    content()
                }

                // Bottom Navigation Bar
                MobileBottomNavigationBar(
                    currentDestination = currentDestination,
                    destinations = mobilePrimaryDestinations,
                    onDestinationSelected = onDestinationSelected,
                    onMenuClick = { showDrawer = true }
                )
            }
        } else {
            // LANDSCAPE: Navigation Rail + Drawer Overlay
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Navigation Rail (always visible on left)
                MobileLandscapeNavRail(
                    currentDestination = currentDestination,
                    onDestinationSelected = onDestinationSelected,
                    onMenuClick = { showDrawer = true }
                )

                // Content
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // In landscape the rail takes its own measured width, and the weighted box
                    // gives the rest of the row to content.
                    content()
                }
            }
        }

        // Navigation Drawer Overlay (shown when menu button clicked)
        if (showDrawer) {
            // Scrim/backdrop
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .pointerInput(Unit) {
                        // The scrim sits inside if (showDrawer), so it appears and disappears at
                        // once with no fade while the drawer still slides. It fills the Box and
                        // consumes taps, so content underneath cannot be tapped while it shows,
                        // and any tap outside the drawer closes it. Keying on Unit is enough
                        // because the lambda only writes the same state.
                        detectTapGestures { showDrawer = false }
                    }
                    .zIndex(1f)
            )
        }

        // Drawer with animation
        AnimatedVisibility(
            visible = showDrawer,
            modifier = Modifier.zIndex(2f),
            enter = slideInHorizontally(
                initialOffsetX = { -it }
            ),
            exit = slideOutHorizontally(
                targetOffsetX = { -it }
            )
        ) {
            // AnimatedVisibility keeps the drawer composed through the exit slide after showDrawer
            // turns false. The wrapped callback hands the choice up before closing, so the new
            // destination is requested before the drawer starts to leave.
            MobileNavigationDrawer(
                currentDestination = currentDestination,
                onDestinationSelected = { newDestination ->
                    onDestinationSelected(newDestination)
                    showDrawer = false
                },
                onClose = { showDrawer = false }
            )
        }
    }
}

/**
 * The tablet drawer is 200dp wide and has no close button and no scrolling. It closes through the
 * wrapped selection callback or through the rail's menu button.
 */
@Composable
private fun TabletExpandedDrawer(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit
) {
    // Same eight destinations, in the same order, as the phone drawer.
    val primaryDestinations = listOf(
        MainDestination.Home,
        MainDestination.Channels,
        MainDestination.Epg,
        MainDestination.Favorites,
        MainDestination.VOD,
        MainDestination.Search,
        MainDestination.Recordings,
        MainDestination.Settings
    )

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(200.dp)
            .background(Color(0xFF1F1F1F), RectangleShape)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.app_name),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )

        Divider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White.copy(alpha = 0.1f)
        )

        // Rows reuse DrawerNavigationItem, so taps and selection styling match the phone drawer.
        primaryDestinations.forEach { destination ->
            DrawerNavigationItem(
                destination = destination,
                isSelected = currentDestination == destination,
                onClick = { onDestinationSelected(destination) }
            )
        }
    }
}

// ============================================================================
// Tablet - NavigationRail with Expandable Menu
// ============================================================================

/**
 * Tablet-specific navigation scaffold with NavigationRail and expandable menu
 * Works identically in portrait and landscape
 */
@Composable
private fun TabletNavigationScaffold(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // One flag drives both the rail's menu icon and the drawer's visibility. The menu button flips
    // it, and a selection in the drawer clears it.
    var showExpandedMenu by remember { mutableStateOf(false) }
    val orientation = rememberOrientation()
    val isPortrait = orientation == DeviceOrientation.PORTRAIT

    // Tablet rail destinations, split into top and bottom groups
    val tabletPrimaryDestinations = listOf(
        MainDestination.Home,
        MainDestination.Channels,
        MainDestination.Epg,
        MainDestination.Favorites,
        MainDestination.VOD
    )

    // The top group of five and this bottom group of three together cover the same eight
    // destinations as the drawer. On tablets, every drawer entry is therefore also one tap away on
    // the rail.
    val tabletSecondaryDestinations = listOf(
        MainDestination.Search,
        MainDestination.Recordings,
        MainDestination.Settings
    )

    // The drawer is a sibling in this Row, not an overlay, so when shown it takes 200dp between
    // the rail and the content. For example, a 1280dp-wide screen gives content 1280 - 88 = 1192dp
    // with the drawer closed and 1192 - 200 = 992dp with it open. With slide-only transitions,
    // AnimatedVisibility keeps the drawer's full width for the whole animation, so the content
    // width jumps instead of easing.
    Row(
        modifier = modifier.then(
            Modifier.fillMaxSize()
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Custom Navigation Rail (always visible)
        CustomNavigationRail(
            currentDestination = currentDestination,
            topDestinations = tabletPrimaryDestinations,
            bottomDestinations = tabletSecondaryDestinations,
            onDestinationSelected = onDestinationSelected,
            onMenuClick = { showExpandedMenu = !showExpandedMenu },
            isMenuExpanded = showExpandedMenu,
            isPortrait = isPortrait,
            modifier = Modifier
            // Let custom rail manage its own width internally (88dp)
        )

        // Expanded Menu Drawer (when menu button clicked)
        AnimatedVisibility(
            visible = showExpandedMenu,
            enter = slideInHorizontally(
                initialOffsetX = { -it }
            ),
            exit = slideOutHorizontally(
                targetOffsetX = { -it }
            )
        ) {
            // The choice goes to the caller first, then the drawer collapses, which also turns the
            // rail's menu icon back from MenuOpen to Menu.
            TabletExpandedDrawer(
                currentDestination = currentDestination,
                onDestinationSelected = { newDestination ->
                    onDestinationSelected(newDestination)
                    showExpandedMenu = false
                }
            )
        }

        // Content
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Content has weight 1f, so it fills whatever width the rail and, when shown, the
            // drawer leave. There is no scrim here, so the content stays interactive while the
            // drawer is open.
            content()
        }
    }
}
