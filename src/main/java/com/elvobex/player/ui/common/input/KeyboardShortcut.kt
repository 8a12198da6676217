package com.elvobex.player.ui.common.input

import androidx.compose.ui.input.key.Key

/**
 * Represents a single keyboard shortcut.
 */
data class KeyboardShortcut(
    val key: Key,
    val ctrl: Boolean = false,
    val alt: Boolean = false,
    val shift: Boolean = false,
    val action: () -> Unit,
    val description: String = ""
)
