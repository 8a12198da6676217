/*
 * Wraps MainViewModel.showCategoryAssignment as a (Channel) -> Unit callback that forwards each
 * channel unchanged.
 */
package com.elvobex.player.ui.main

import com.elvobex.player.domain.model.Channel

internal class CategoryAssignmentAction(
    private val mainViewModel: MainViewModel
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) = mainViewModel.showCategoryAssignment(channel)
}
