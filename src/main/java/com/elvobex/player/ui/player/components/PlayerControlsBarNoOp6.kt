/*
 * A singleton no-argument callback whose invocation has no side effects.
 */
package com.elvobex.player.ui.player.components

internal object PlayerControlsBarNoOp6 : () -> Unit {
    override fun invoke() { }
}
