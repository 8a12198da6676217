/*
 * Key-event filter driven by a shared flag: returning true consumes the event, and once the flag
 * is cleared all later events pass through.
 */
package com.elvobex.player.ui.categories

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class InitialKeyUpConsumer(
    private val consumeInitialKeyUp: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    // While the flag is set, the first Enter/center key-up is consumed and the flag cleared.
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (!consumeInitialKeyUp.value) return false
        if (keyEvent.type != KeyEventType.KeyUp) return false

        // Converts the platform key code to a Compose Key; key-downs and any other keys return
        // false and leave the flag set.
        val key = Key(keyEvent.nativeKeyEvent.keyCode)
        return if (key == Key.Enter || key == Key.DirectionCenter) {
            consumeInitialKeyUp.value = false
            true
        } else {
            false
        }
    }
}
