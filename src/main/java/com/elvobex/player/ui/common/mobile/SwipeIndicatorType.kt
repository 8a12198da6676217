/*
 * Kinds of swipe feedback: seek, volume or brightness.
 */
package com.elvobex.player.ui.common.mobile

enum class SwipeIndicatorType {
    SEEK,
    VOLUME,
    BRIGHTNESS
}
