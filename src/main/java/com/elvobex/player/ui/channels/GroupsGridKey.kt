/*
 * Builds a group's grid key from its name, so groups with the same name share a key.
 */
package com.elvobex.player.ui.channels

internal object GroupsGridKey : (StreamGroup) -> Any {
    override fun invoke(group: StreamGroup) = "group_${group.name}"
}
