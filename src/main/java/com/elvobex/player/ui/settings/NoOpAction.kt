/*
 * Singleton action that does nothing when invoked, for places that require a callback.
 */
package com.elvobex.player.ui.settings

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
