/*
 * Singleton no-argument callback with no effect, for places that require a handler.
 */
package com.elvobex.player.ui.settings

internal object InterfaceTabContentPerformanceInfoNoOp : () -> Unit {
    override fun invoke() = Unit
}
