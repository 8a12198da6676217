/*
 * Shared zero-argument callback that does nothing when invoked.
 */
package com.elvobex.player.ui.epg

internal object EpgCardClickNoOp : () -> Unit {
    override fun invoke() {}
}
