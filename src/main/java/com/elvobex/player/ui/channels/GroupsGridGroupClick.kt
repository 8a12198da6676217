/*
 * Binds one group to a click callback, which receives that group's name.
 */
package com.elvobex.player.ui.channels

internal class GroupsGridGroupClick(
    private val onGroupClick: (String) -> Unit,
    private val group: StreamGroup,
) : () -> Unit {
    override fun invoke() = onGroupClick(group.name)
}
