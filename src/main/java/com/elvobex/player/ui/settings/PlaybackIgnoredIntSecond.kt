/*
 * Takes an Int and returns Unit, ignoring the value given.
 */
package com.elvobex.player.ui.settings

private object PlaybackIgnoredIntSecond : ((Int) -> Unit) {
    override fun invoke(value: Int) = Unit
}
