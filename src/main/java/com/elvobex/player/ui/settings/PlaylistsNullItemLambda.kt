/*
 * Returns null for any playlist passed in.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

private object PlaylistsNullItemLambda : ((Playlist) -> Any?) {
    override fun invoke(item: Playlist): Any? = null
}
