/*
 * A key filter that consumes exactly one key-up of Enter or DirectionCenter while the caller's
 * flag is true, then clears that flag. Later events pass through. The flag is a MutableState owned
 * by the caller, so the reset is visible wherever that state is read.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/** Swallows the first Enter/DirectionCenter key-up after the dialog opens. */
internal class StreamOptionsKeyHandler(private val consumeInitialKeyUp: MutableState<Boolean>) :
    (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        val shouldConsume = consumeInitialKeyUp.value
        if (shouldConsume) {
            val key = Key(keyEvent.nativeKeyEvent.keyCode)
            // Key-downs and other keys fall through without touching the flag. The flag therefore
            // stays set until a matching key-up arrives.
            if (KeyEvent(nativeEvent).type == KeyEventType.KeyUp &&
                (key == Key.Enter || Key(keyEvent.nativeKeyEvent.keyCode) == Key.DirectionCenter)
            ) {
                consumeInitialKeyUp.value = false
                return true
            }
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false
    }
}
