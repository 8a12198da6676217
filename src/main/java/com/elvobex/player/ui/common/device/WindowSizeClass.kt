/*
 * Three window size classes, from COMPACT to EXPANDED.
 */
package com.elvobex.player.ui.common.device

enum class WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED
}
