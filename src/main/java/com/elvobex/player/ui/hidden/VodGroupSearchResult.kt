/*
 * Immutable record of one VOD group match, holding its id, name, item count and type.
 */
package com.elvobex.player.ui.hidden

data class VodGroupSearchResult(
    val groupId: String,
    val groupName: String,
    val itemCount: Int,
    val type: VodGroupType,
)
