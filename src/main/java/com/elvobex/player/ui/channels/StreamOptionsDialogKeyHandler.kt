/*
 * Filters dialog key events through a shared mutable flag. While the flag is true, the first
 * key-up of Enter or D-pad center is consumed and the flag is set to false. Every other event
 * returns false and so is left unconsumed.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class StreamOptionsDialogKeyHandler(
    private val consumeInitialKeyUp: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(
        event: KeyEvent,
    ): Boolean {
        // Works on the underlying Android event and wraps it again below to read its type and key.
        return handle(event.nativeKeyEvent)
    }

    // Swallows the first Enter/Center key-up once, then lets key events through.
    private fun handle(
        keyEvent: android.view.KeyEvent,
    ): Boolean {
        if (consumeInitialKeyUp.value &&
            KeyEvent(keyEvent).type == KeyEventType.KeyUp &&
            (Key(keyEvent.keyCode) == Key.Enter || Key(keyEvent.keyCode) == Key.DirectionCenter)
        ) {
            consumeInitialKeyUp.value = false
            return true
        }
        return false
    }
}
