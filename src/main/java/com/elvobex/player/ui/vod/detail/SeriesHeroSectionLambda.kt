/*
 * A singleton no-argument callback that does nothing when invoked.
 */
package com.elvobex.player.ui.vod.detail

internal object SeriesHeroSectionLambda : Function0<Unit> {
    override fun invoke() {}
}
