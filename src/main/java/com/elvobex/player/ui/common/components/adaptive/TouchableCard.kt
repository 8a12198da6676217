/*
 * Wraps clickable content in a container chosen by the device type read from LocalDeviceType. TV
 * gets focus-driven input (a tv-material Card, or a Box with combinedClickable), while mobile and
 * tablet get a Box whose taps and long presses come from detectTapGestures. TouchableCard adds a
 * shape, container colours and a focus scale; TouchableSurface only adds click handling. In both,
 * enabled = false stops click and long-click handlers from running.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/**
 * Adaptive card container.
 * On TV: Uses standard androidx.tv.material3.Card (focusable).
 * On Mobile and Tablet: Box that reacts to taps.
 */
@Composable
fun TouchableCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: Shape = RoundedCornerShape(12.dp),
    containerColor: Color = Color(0xFF2A2A2A), // Default dark color
    focusedContainerColor: Color = containerColor,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }

    when (deviceType) {
        DeviceType.TV -> {
            // Disabling is enforced three ways here: the click lambda checks enabled, canFocus
            // keeps D-pad focus from landing on a disabled card, and the long-click handler is
            // passed as null. The focused colour and the 1.05 scale apply only while the card
            // holds focus.
            Card(
                onClick = { if (enabled) onClick() },
                modifier = modifier
                    .focusProperties { canFocus = enabled }
                    .onFocusChanged { isFocused = it.isFocused },
                onLongClick = if (enabled) onLongClick else null,
                shape = CardDefaults.shape(shape = shape),
                colors = CardDefaults.colors(
                    containerColor = containerColor,
                    focusedContainerColor = focusedContainerColor
                ),
                scale = CardDefaults.scale(
                    focusedScale = 1.05f 
                )
            ) {
                content()
            }
        }
        // clip(shape) runs before background, so the rectangular fill is cut to the rounded shape
        // anyway. The content is clipped to that shape as well.
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // Mobile and tablet implementation
            Box(
                modifier = modifier
                    .clip(shape)
                    .background(containerColor, shape = androidx.compose.ui.graphics.RectangleShape)
                    .let { if (enabled) it.pointerInput(onClick, onLongClick) {
                        // Keying pointerInput on both handlers restarts the gesture detector
                        // whenever either lambda changes, so it never calls a stale handler. When
                        // disabled, no pointerInput is attached at all, so taps reach nothing
                        // here.
                        detectTapGestures(
                            onTap = { onClick() },
                            // Long presses are only detected when a handler is given
                            onLongPress = if (onLongClick != null) { { onLongClick() } } else null
                        )
                    } else it },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

/**
 * Adaptive Surface/Box for generic content where border/stroke focus isn't needed, just click.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TouchableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    val deviceType = LocalDeviceType.current

    when (deviceType) {
        // combinedClickable takes enabled directly, so a disabled surface ignores clicks without
        // any extra checks.
        DeviceType.TV -> {
             // On TV the surface takes focus, and the D-pad centre key clicks it (a long press
             // long-clicks it).
             Box(
                 modifier = modifier.combinedClickable(enabled = enabled, onLongClick = onLongClick, onClick = onClick),
                 contentAlignment = Alignment.TopStart
             ) {
                 content()
             }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // Unlike TouchableCard, this branch has no clip or background, so the surface draws
            // only what its content and the caller's modifier draw.
            Box(
                modifier = modifier
                     .let { if (enabled) it.pointerInput(onClick, onLongClick) {
                        detectTapGestures(
                            onTap = { onClick() },
                            // Long presses are only detected when a handler is given
                            onLongPress = if (onLongClick != null) { { onLongClick() } } else null
                        )
                    } else it },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}
