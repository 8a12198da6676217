/*
 * Horizontal screen zones, left, centre and right, for touch gestures.
 */
package com.elvobex.player.ui.common.mobile

enum class GestureZone {
    LEFT,
    CENTER,
    RIGHT
}
