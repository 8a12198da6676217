/*
 * Turns collected CategoriesEffect values into UI callbacks, so a flow can be collected straight
 * into this object instead of a lambda.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesEffectCollector(
    private val onNavigateToPlayer: (Long) -> Unit,
    private val onShowChannelOptions: (Channel) -> Unit,
) : FlowCollector<CategoriesEffect> {
    override suspend fun emit(value: CategoriesEffect) {
        // ShowError and CategoryHidden are accepted but ignored here, so they produce no
        // navigation or dialog.
        when (value) {
            is CategoriesEffect.NavigateToPlayer -> onNavigateToPlayer(value.channelId)
            is CategoriesEffect.ShowChannelOptions -> onShowChannelOptions(value.channel)
            is CategoriesEffect.ShowError -> Unit
            is CategoriesEffect.CategoryHidden -> Unit
        }
    }
}
