/*
 * Builds the TV navigation chrome for the main screen with Jetpack Compose: a narrow icon rail, a
 * top bar with two shortcut buttons, and a scaffold that wraps screen content in a tv-material3
 * NavigationDrawer. The rail and the drawer share two lazily built destination lists that fix the
 * item order, and the second list is always drawn after a gap or divider. Selection is not stored
 * here: callers pass the current destination in and get picks back through a callback, and each
 * item compares itself against that value. The drawer keeps one FocusRequester per destination
 * and, while open, moves focus to the current destination's item after a short delay.
 */
package com.elvobex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.NavigationDrawer
import androidx.tv.material3.NavigationDrawerItem
import androidx.tv.material3.NavigationDrawerScope
import androidx.tv.material3.Text
import com.elvobex.player.R
import kotlinx.coroutines.delay

/**
 * Side navigation rail (left sidebar).
 */
@Composable
fun CompactSideRail(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    modifier: Modifier = Modifier
) {
    // Lets the rail scroll vertically when its items are taller than the space it gets.
    val scrollState = rememberScrollState()

    // Modifier order matters: the gradient is drawn before verticalScroll, so it covers the whole
    // 72dp strip, while the padding comes after it and scrolls with the items.
    Column(
        modifier = modifier
            .width(72.dp)
            .fillMaxHeight()
            .background(
                Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF1E1E1E),
                        Color(0xFF1A1A1A)
                    )
                )
            )
            .verticalScroll(scrollState)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Main items
        mainDestinationsList.forEach { destination ->
            SideRailItem(
                destination = destination,
                isSelected = currentDestination == destination,
                onClick = { onDestinationSelected(destination) }
            )
        }

        // Spacer before bottom items
        Spacer(modifier = Modifier.height(24.dp))

        // Search, Recordings, Settings at bottom
        secondaryDestinationsList.forEach { destination ->
            SideRailItem(
                destination = destination,
                isSelected = currentDestination == destination,
                onClick = { onDestinationSelected(destination) }
            )
        }
    }
}



/**
 * A single rail entry that shows the destination's icon string as text inside a 56x48 rounded box,
 * with the background tint chosen from selection and focus.
 */
@Composable
private fun SideRailItem(
    destination: MainDestination,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Plain remember, not saved; the flag only drives the highlight and is reset whenever the item
    // leaves composition.
    var isFocused by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .width(56.dp)
            .height(48.dp)
            .background(
                color = when {
                    // Selection is checked first, so a selected item keeps the primary tint even
                    // while focused; the white focus tint only appears on unselected items.
                    isSelected -> MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
                    isFocused -> Color.White.copy(alpha = 0.1f)
                    else -> Color.Transparent
                },
                shape = RoundedCornerShape(12.dp)
            )
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon turns primary when selected and is white otherwise, independent of focus.
        Text(
            text = destination.icon,
            style = MaterialTheme.typography.titleLarge,
            color = if (isSelected) MaterialTheme.colorScheme.primary else Color.White
        )
    }
}

// Helper Composable for Top Bar Buttons
@Composable
private fun TopBarButton(
    icon: String,
    contentDescription: String,
    onClick: () -> Unit
) {
    // Same focus-tint pattern as the rail items; the 24dp corner radius on a 48dp square makes the
    // highlight a circle.
    var isFocused by remember { mutableStateOf(false) }
    // The semantics block supplies a spoken label, since the visible content is only a glyph
    // string.
    Box(
        modifier = Modifier
            .width(48.dp)
            .height(48.dp)
            .background(
                color = if (isFocused) Color.White.copy(alpha = 0.1f) else Color.Transparent,
                shape = RoundedCornerShape(24.dp)
            )
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center
    ) {
        // No color is passed, so the Text default content color applies here.
        Text(
            text = icon,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Top bar with shortcuts to Search and Settings.
 */
@Composable
fun HomeTopBar(
    onSearchClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer row fills all the space it is given and pushes the button pair to the right edge;
    // because it also fills the height, the caller's modifier decides where CenterVertically
    // places the buttons.
    Row(
        modifier = modifier
            .fillMaxSize() // Fill max size to position buttons at far right
            .padding(horizontal = 48.dp, vertical = 24.dp),
        horizontalArrangement = Arrangement.End, // Align buttons to the end (right)
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keeps the two buttons 16dp apart, search first and settings second.
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Search Icon
            TopBarButton(
                icon = "\uD83D\uDD0D",
                contentDescription = stringResource(R.string.search_title),
                onClick = onSearchClick
            )

            // Settings Icon
            TopBarButton(
                icon = "\u2699\uFE0F",
                contentDescription = stringResource(R.string.settings_title),
                onClick = onSettingsClick
            )
        }
    }
}

/**
 * Creates an overlay navigation using TV's NavigationDrawer.
 * The drawer overlays content and doesn't push it.
 */
@Composable
fun MainNavigationScaffold(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    drawerFocusRequester: FocusRequester,
    content: @Composable () -> Unit
) {
    // rememberSaveable with DrawerState.Saver keeps the open or closed value across recreation,
    // and a fresh composition starts with the drawer open.
    val drawerState = rememberSaveable(saver = DrawerState.Saver) {
        DrawerState(DrawerValue.Open)
    }



    // The drawer passes its current value into drawerContent, so the labels and the divider width
    // follow the open or closed state on every change.
    NavigationDrawer(
        drawerContent = { drawerValue ->
            NavigationDrawerContent(
                currentDestination = currentDestination,
                onDestinationSelected = onDestinationSelected,
                isExpanded = drawerValue == DrawerValue.Open,
                drawerFocusRequester = drawerFocusRequester
            )
        },
        drawerState = drawerState,
        content = {

            content()
        }
    )
}

/**
 * Built on first read and then reused; this order is the display order of the rail and of the
 * drawer's upper section, with Home first.
 */
private val mainDestinationsList by lazy { 
    listOf(MainDestination.Home, MainDestination.Channels, MainDestination.Epg, MainDestination.Favorites, MainDestination.VOD) 
}
/**
 * Drawn after a spacer in the rail and after the divider in the drawer.
 */
private val secondaryDestinationsList by lazy { 
    listOf(MainDestination.Search, MainDestination.Recordings, MainDestination.Settings) 
}

/**
 * Navigation Drawer Content with Home, the main menu items and the bottom items.
 */
@Composable
private fun NavigationDrawerScope.NavigationDrawerContent(
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    isExpanded: Boolean,
    drawerFocusRequester: FocusRequester
) {
    val scrollState = rememberScrollState()
    
    // Stable list creation
    val allItems = remember {
        // Home followed by the main list without Home, then the secondary list. Home is already
        // first in the main list, so this yields Home, Channels, Epg, Favorites, VOD, Search,
        // Recordings, Settings, once per time the drawer content enters composition.
        listOf(MainDestination.Home) +
        mainDestinationsList.filter { it != MainDestination.Home } +
        secondaryDestinationsList
    }
    
    // One FocusRequester per destination; the !! lookups below succeed only because every rendered
    // destination comes from the same two lists that fill this map.
    val focusRequesters = remember { allItems.associateWith { FocusRequester() } }

    // Restore focus to current destination when drawer opens
    LaunchedEffect(isExpanded, currentDestination) {
        // The effect restarts when the drawer opens or the destination changes. For example,
        // opening with Epg current focuses the Epg item about 100ms later, and a new key cancels
        // any pending wait.
        if (isExpanded) {
            // Gives the items time to compose and attach their requesters before focus is
            // requested.
            delay(100)
            // requestFocus throws if the requester is not yet attached to a node; that case is
            // swallowed, leaving focus where it was.
            try {
                focusRequesters[currentDestination]?.requestFocus()
            } catch (e: Exception) {
                // Ignore if view not ready
            }
        }
    }

    LaunchedEffect(currentDestination) {
    }

    val isSearchInitiated = remember { mutableStateOf(false) }

    LaunchedEffect(drawerFocusRequester) {
    }

    // The caller's drawerFocusRequester is attached to the whole column so outside code can target
    // the drawer as one unit; the padding comes after verticalScroll, so it scrolls with the
    // items.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .focusRequester(drawerFocusRequester)

            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Home
        NavigationDrawerItem(
            selected = currentDestination == MainDestination.Home,
            onClick = { onDestinationSelected(MainDestination.Home) },
            leadingContent = {
                Text(
                    text = MainDestination.Home.icon,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            modifier = Modifier.focusRequester(focusRequesters[MainDestination.Home]!!),
            content = {
                if (isExpanded) {
                    // Home takes its label from R.string.home instead of titleResId; labels are
                    // composed only when expanded, so a collapsed drawer shows icons alone.
                    Text(
                        text = stringResource(R.string.home),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        )

        // Together with the 4dp arrangement spacing on each side, this leaves 4 + 8 + 4 = 16dp
        // between Home and the next item.
        Spacer(modifier = Modifier.height(8.dp))

        // Home is skipped here because it is already drawn above.
        mainDestinationsList.filter { it != MainDestination.Home }.forEach { destination ->
            NavigationDrawerItem(
                selected = currentDestination == destination,
                onClick = { onDestinationSelected(destination) },
                modifier = Modifier.focusRequester(focusRequesters[destination]!!),
                leadingContent = {
                    Text(
                        text = destination.icon,
                        style = MaterialTheme.typography.titleMedium
                    )
                },
                content = {
                    if (isExpanded) {
                        // Each label comes from the destination's own titleResId.
                        Text(
                            text = stringResource(destination.titleResId),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            )
        }
        
        // Divider
        Spacer(modifier = Modifier.height(16.dp))
        // A 1dp line that is 180dp wide when expanded and 40dp when collapsed, centered in the
        // column; with the spacers and arrangement spacing it sits 4 + 16 + 4 = 24dp from the
        // items on each side.
        Box(
            modifier = Modifier
                .width(if (isExpanded) 180.dp else 40.dp)
                .height(1.dp)
                .background(Color.White.copy(alpha = 0.1f))
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Bottom items: Search, Recordings, Settings
        secondaryDestinationsList.forEach { destination ->
            NavigationDrawerItem(
                selected = currentDestination == destination,
                onClick = { onDestinationSelected(destination) },
                modifier = Modifier.focusRequester(focusRequesters[destination]!!),
                leadingContent = {
                    Text(
                        text = destination.icon,
                        style = MaterialTheme.typography.titleMedium
                    )
                },
                content = {
                    if (isExpanded) {
                        // Labels are shown only while expanded, matching the main items above.
                        Text(
                            text = stringResource(destination.titleResId),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            )
        }
    }
}
