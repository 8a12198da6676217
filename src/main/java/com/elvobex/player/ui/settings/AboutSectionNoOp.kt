/*
 * Stateless singleton callback that does nothing when invoked.
 */
package com.elvobex.player.ui.settings

internal object AboutSectionNoOp : () -> Unit {
    override fun invoke() = Unit
}
