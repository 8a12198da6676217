/*
 * Supplies a shared no-argument callback that does nothing when invoked.
 */
package com.elvobex.player.ui.categories

internal object CategoryCardNoop : () -> Unit {
    override fun invoke() = Unit
}
