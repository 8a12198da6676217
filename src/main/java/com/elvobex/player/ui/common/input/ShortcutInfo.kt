package com.elvobex.player.ui.common.input

/**
 * Information about a keyboard shortcut for display.
 */
data class ShortcutInfo(
    val keys: String,
    val description: String
)
