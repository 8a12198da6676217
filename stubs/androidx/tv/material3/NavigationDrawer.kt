// Stand-in for androidx.tv:tv-material3 (not served by any registry here): the side navigation
// drawer and the tab row. The drawer sits beside the content, opens while focus is inside it and
// closes when focus leaves, as in the real library.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.dp

enum class DrawerValue { Closed, Open }

class DrawerState(initialValue: DrawerValue = DrawerValue.Closed) {
    var currentValue by mutableStateOf(initialValue)
        private set

    fun setValue(drawerValue: DrawerValue) {
        currentValue = drawerValue
    }

    companion object {
        val Saver = Saver<DrawerState, DrawerValue>(save = { it.currentValue }, restore = { DrawerState(it) })
    }
}

/** What drawer items know of their drawer. */
interface NavigationDrawerScope {
    /** True while focus is inside the drawer. */
    val hasFocus: Boolean
}

private class DrawerScopeImpl(override val hasFocus: Boolean) : NavigationDrawerScope

/**
 * The default drawerState here is kept with plain remember, so it resets when the activity is
 * recreated; the library's default comes from rememberDrawerState, which keeps it through
 * rememberSaveable.
 */
@Composable
fun NavigationDrawer(
    drawerContent: @Composable NavigationDrawerScope.(DrawerValue) -> Unit,
    modifier: Modifier = Modifier,
    drawerState: DrawerState = remember { DrawerState() },
    content: @Composable () -> Unit
) {
    var hasFocus by remember { mutableStateOf(false) }
    Row(modifier) {
        Box(
            Modifier
                .fillMaxHeight()
                .onFocusChanged {
                    if (it.hasFocus != hasFocus) {
                        hasFocus = it.hasFocus
                        drawerState.setValue(if (it.hasFocus) DrawerValue.Open else DrawerValue.Closed)
                    }
                }
                .focusGroup()
        ) {
            DrawerScopeImpl(hasFocus).drawerContent(drawerState.currentValue)
        }
        content()
    }
}

@Composable
fun NavigationDrawerScope.NavigationDrawerItem(
    selected: Boolean,
    onClick: () -> Unit,
    leadingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // Unlike the library's NavigationDrawerItem, this one takes no onLongClick, supportingContent,
    // trailingContent, shape, colors, scale, border or glow, so long clicks are dropped and the
    // look is fixed.
    val scheme = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(50)
    TvClickableSurface(
        onClick = onClick,
        onLongClick = null,
        modifier = modifier.padding(horizontal = 12.dp).widthIn(min = if (hasFocus) 200.dp else 56.dp),
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) scheme.secondaryContainer.copy(alpha = 0.4f) else Color.Transparent,
            contentColor = if (selected) scheme.onSecondaryContainer else scheme.onSurfaceVariant,
            focusedContainerColor = scheme.inverseSurface,
            focusedContentColor = scheme.inverseOnSurface
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
        border = ClickableSurfaceDefaults.border(),
        glow = ClickableSurfaceDefaults.glow()
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) { leadingContent() }
            Spacer(Modifier.width(12.dp))
            content()
        }
    }
}

/**
 * Tabs in a row with [separator] between them; the selected tab gets a pill behind it.
 */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    separator: @Composable () -> Unit = { Spacer(Modifier.width(16.dp)) },
    tabs: @Composable () -> Unit
) {
    // Unlike the library's TabRow, this one takes no indicator or colour parameters and gives the
    // tabs no TabRowScope receiver; it always draws the same pill behind the selected tab.
    val pillColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
    SubcomposeLayout(modifier) { constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val tabPlaceables = subcompose("tabs", tabs).map { it.measure(loose) }
        val gaps = subcompose("separators") {
            repeat((tabPlaceables.size - 1).coerceAtLeast(0)) { separator() }
        }.map { it.measure(loose) }
        val xs = IntArray(tabPlaceables.size)
        var x = 0
        tabPlaceables.forEachIndexed { i, p ->
            xs[i] = x
            x += p.width + (gaps.getOrNull(i)?.width ?: 0)
        }
        val height = tabPlaceables.maxOfOrNull { it.height } ?: 0
        val selected = tabPlaceables.getOrNull(selectedTabIndex)
        val pill = selected?.let { p ->
            subcompose("indicator") {
                Box(Modifier.background(pillColor, RoundedCornerShape(50)))
            }.map { it.measure(androidx.compose.ui.unit.Constraints.fixed(p.width, p.height)) }
        }.orEmpty()
        layout(x.coerceIn(constraints.minWidth, constraints.maxWidth), height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            pill.forEach { it.place(xs[selectedTabIndex], (height - it.height) / 2) }
            tabPlaceables.forEachIndexed { i, p ->
                p.place(xs[i], (height - p.height) / 2)
                gaps.getOrNull(i)?.place(xs[i] + p.width, (height - gaps[i].height) / 2)
            }
        }
    }
}
