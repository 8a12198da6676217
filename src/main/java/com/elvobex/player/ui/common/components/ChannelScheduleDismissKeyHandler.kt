/*
 * Turns a key event into a dismiss call: a key-down of Back or Escape runs onDismiss and reports
 * the event consumed.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * BACK / Escape (on key down) closes the schedule.
 */
internal class ChannelScheduleDismissKeyHandler(
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up and every other key return false, so one press fires onDismiss at most once.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        val keyCode = keyEvent.key
        return when (keyCode) {
            Key.Back, Key.Escape -> {
                onDismiss()
                true
            }
            else -> false
        }
    }
}
