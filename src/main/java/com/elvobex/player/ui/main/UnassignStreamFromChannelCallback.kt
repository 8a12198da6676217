/*
 * Supplies a no-argument callback object whose invocation has no effect.
 */
package com.elvobex.player.ui.main

private object UnassignStreamFromChannelCallback : () -> Unit {
    override fun invoke() {}
}
