/*
 * A closed set of gesture outcomes, each tagged with the GestureZone where it happened, so a
 * `when` over them needs no else branch.
 */
package com.elvobex.player.ui.common.mobile

/**
 * Result from gesture detection.
 */
sealed class GestureResult {
    data class Tap(val zone: GestureZone) : GestureResult()
    data class DoubleTap(val zone: GestureZone) : GestureResult()
    data class LongPress(val zone: GestureZone) : GestureResult()
    /**
     * Only the two axis swipes carry a movement amount; SwipeUp and SwipeDown carry just the zone.
     */
    data class HorizontalSwipe(val deltaX: Float, val zone: GestureZone) : GestureResult()
    data class VerticalSwipe(val deltaY: Float, val zone: GestureZone) : GestureResult()
    data class SwipeUp(val zone: GestureZone) : GestureResult()
    data class SwipeDown(val zone: GestureZone) : GestureResult()
}
