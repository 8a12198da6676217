/*
 * A shared callback that does nothing when invoked and returns Unit.
 */
package com.elvobex.player.ui.channels

internal object IptvStreamsTabNoOp : () -> Unit {
    override fun invoke() = Unit
}
