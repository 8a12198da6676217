package com.elvobex.player.ui.common.input

/**
 * A named category of keyboard shortcuts.
 */
data class ShortcutCategory(
    val name: String,
    val shortcuts: List<ShortcutInfo>
)
