/*
 * Builds the lazy-list key for a group search result from its group id, so "drama" gives
 * "vod_drama".
 */
package com.elvobex.player.ui.hidden

internal object VodGroupKey : (VodGroupSearchResult) -> String {
    override fun invoke(it: VodGroupSearchResult): String {
        return "vod_${it.groupId}"
    }
}
