/*
 * Compose gesture helpers for a media player screen, built on detectTapGestures and
 * detectDragGestures. PlayerGestureDetector wraps content in a full-size Box and stacks two
 * pointer handlers: one for taps and one for drags. getZone splits the width into thirds to decide
 * what a double tap or drag controls. A drag first accumulates movement until one axis passes 30
 * px, then locks to horizontal or vertical. It then streams seek, brightness or volume deltas, and
 * may minimize on release. mobileClickable, pullToRefresh and SwipeState are smaller standalone
 * helpers.
 */
package com.elvobex.player.ui.common.mobile

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.abs

/**
 * Enhanced gesture detector with horizontal/vertical swipe zones
 * Left = Brightness, Right = Volume, Center = Seek
 */
@Composable
fun PlayerGestureDetector(
    modifier: Modifier = Modifier,
    onSeek: (Float) -> Unit = {},
    onVolume: (Float) -> Unit = {},
    onBrightness: (Float) -> Unit = {},
    onPlayPause: () -> Unit = {},
    onMinimize: () -> Unit = {},
    onTap: () -> Unit = {},
    onLongPress: () -> Unit = {},
    seekSensitivity: Float = 0.5f,
    volumeSensitivity: Float = 300f,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    // Per-drag state: onDragStart resets all of it, so nothing carries over from one drag to the
    // next.
    var gestureZone by remember { mutableStateOf(GestureZone.CENTER) }
    var dragStartY by remember { mutableFloatStateOf(0f) }
    var isDragging by remember { mutableStateOf(false) }
    var isHorizontalDrag by remember { mutableStateOf(false) }
    var isVerticalDrag by remember { mutableStateOf(false) }
    var accumulatedDeltaX by remember { mutableFloatStateOf(0f) }
    var accumulatedDeltaY by remember { mutableFloatStateOf(0f) }
    // Both pointerInput blocks are keyed on Unit and never restart, so they read the callbacks and
    // sensitivities through these holders to see the latest values instead of those from the first
    // composition.
    val onSeek by rememberUpdatedState(onSeek)
    val onVolume by rememberUpdatedState(onVolume)
    val onBrightness by rememberUpdatedState(onBrightness)
    val onPlayPause by rememberUpdatedState(onPlayPause)
    val onMinimize by rememberUpdatedState(onMinimize)
    val onTap by rememberUpdatedState(onTap)
    val onLongPress by rememberUpdatedState(onLongPress)
    val seekSensitivity by rememberUpdatedState(seekSensitivity)
    val volumeSensitivity by rememberUpdatedState(volumeSensitivity)
    
    // Neither block reads enabled; toggling it swaps the whole modifier, which removes or
    // reinstalls the handlers.
    val gestureModifier = if (enabled) {
        Modifier
            .pointerInput(Unit) {
                detectTapGestures(
                    onDoubleTap = { offset ->
                        // Double tap in the center toggles playback
                        if (getZone(offset.x, size.width.toFloat()) == GestureZone.CENTER) {
                            onPlayPause()
                        }
                    },
                    onLongPress = { onLongPress() },
                    onTap = { onTap() }
                )
            }
            .pointerInput(Unit) {
                // Runs alongside the tap detector on the same element; each drag event below is
                // consumed.
                detectDragGestures(
                    onDragStart = { offset ->
                        gestureZone = getZone(offset.x, size.width.toFloat())
                        dragStartY = offset.y
                        isDragging = true
                        isHorizontalDrag = false
                        isVerticalDrag = false
                        accumulatedDeltaX = 0f
                        accumulatedDeltaY = 0f
                    },
                    onDragEnd = {
                        // Check for swipe up to minimize
                        if (isVerticalDrag && gestureZone == GestureZone.CENTER && accumulatedDeltaY < -200) {
                            // Screen y grows downward, so this needs a net upward movement of more
                            // than 200 px. A drag totalling -250 in y that locked vertical in the
                            // center fires once on release; -150 does not.
                            onMinimize()
                        }
                        isDragging = false
                    },
                    onDragCancel = {
                        isDragging = false
                    },
                    onDrag = { change, dragAmount ->
                        accumulatedDeltaX += dragAmount.x
                        accumulatedDeltaY += dragAmount.y
                        
                        // Determine drag direction after threshold
                        if (!isHorizontalDrag && !isVerticalDrag) {
                            // The lock is set once per drag and never flips. A ties-go-vertical
                            // rule applies. Accumulated (25, -40) passes because 40 > 30 and locks
                            // vertical; (31, 31) also locks vertical.
                            if (abs(accumulatedDeltaX) > 30 || abs(accumulatedDeltaY) > 30) {
                                if (abs(accumulatedDeltaX) > abs(accumulatedDeltaY)) {
                                    isHorizontalDrag = true
                                } else {
                                    isVerticalDrag = true
                                }
                            }
                        }
                        
                        when {
                            // A horizontal drag that starts in a side zone emits nothing, as does
                            // any drag before the lock. The movement before the lock is not
                            // replayed; only the current event's dragAmount is used.
                            isHorizontalDrag && gestureZone == GestureZone.CENTER -> {
                                // Horizontal swipe = seek
                                val seekDelta = dragAmount.x * seekSensitivity / 10f
                                onSeek(seekDelta)
                            }
                            isVerticalDrag -> {
                                // Vertical swipe on sides
                                val delta = -dragAmount.y / volumeSensitivity
                                when (gestureZone) {
                                    GestureZone.LEFT -> onBrightness(delta)
                                    GestureZone.RIGHT -> onVolume(delta)
                                    else -> {}
                                }
                            }
                        }
                        change.consume()
                    }
                )
            }
    } else {
        Modifier
    }
    
    Box(
        modifier = modifier.fillMaxSize().then(gestureModifier),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

/**
 * With width 900, x < 300 is LEFT, x > 600 is RIGHT, and 300..600 inclusive is CENTER.
 */
private fun getZone(x: Float, width: Float): GestureZone {
    val third = width / 3f
    return when {
        x < third -> GestureZone.LEFT      // Brightness
        x > third * 2 -> GestureZone.RIGHT // Volume
        else -> GestureZone.CENTER         // Seek
    }
}

/**
 * Tap gesture modifier for clickable items
 */
@Composable
fun Modifier.mobileClickable(
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true
): Modifier {
    return this.pointerInput(enabled, onClick, onLongClick) {
        // The block is keyed on enabled and the callbacks, so it restarts on a change. Returning
        // early leaves the element with no tap handling.
        if (!enabled) return@pointerInput
        // When onLongClick is null, no long-press handler is passed, so only taps are reported.
        detectTapGestures(
            onTap = { onClick() },
            onLongPress = onLongClick?.let { { it() } }
        )
    }
}

/**
 * Pull to refresh gesture modifier
 */
@Composable
fun Modifier.pullToRefresh(
    onRefresh: () -> Unit,
    threshold: Float = 150f,
    enabled: Boolean = true
): Modifier {
    // Created before the early return so the remember call happens on every composition, whether
    // or not the modifier is enabled.
    var pullDistance by remember { mutableFloatStateOf(0f) }
    
    if (!enabled) return this
    
    // The gesture coroutine restarts, dropping any pull in progress, whenever onRefresh or
    // threshold changes.
    return this.pointerInput(onRefresh, threshold) {
        detectDragGestures(
            onDragStart = {
                pullDistance = 0f
            },
            onDragEnd = {
                // Each pull that ends past the threshold calls onRefresh once.
                if (pullDistance > threshold) {
                    onRefresh()
                }
                pullDistance = 0f
            },
            onDrag = { change, dragAmount ->
                if (dragAmount.y > 0 || pullDistance > 0) {
                    // The distance only grows from zero on a downward step and never goes
                    // negative. Steps +100, -40, -80 give 100, 60, then 0. An upward drag from
                    // zero is ignored.
                    pullDistance = (pullDistance + dragAmount.y).coerceAtLeast(0f)
                }
            }
        )
    }
}

/**
 * Swipe state tracker for complex swipe detection
 */
class SwipeState {
    /**
     * Backed by Compose state, so composables reading these values recompose when they change.
     */
    var isDragging by mutableStateOf(false)
    var dragOffset by mutableFloatStateOf(0f)
    var startOffset by mutableFloatStateOf(0f)
}

/**
 * Without keys, the same SwipeState instance is kept for as long as the calling composable stays
 * in composition.
 */
@Composable
fun rememberSwipeState() = remember { SwipeState() }
