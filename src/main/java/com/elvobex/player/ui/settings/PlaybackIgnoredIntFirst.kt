/*
 * Accepts an Int and returns without acting on it.
 */
package com.elvobex.player.ui.settings

private object PlaybackIgnoredIntFirst : ((Int) -> Unit) {
    override fun invoke(value: Int) = Unit
}
