/*
 * Collects HiddenContentEffect values from a flow and drops each one. emit returns at once and
 * never suspends.
 */
package com.elvobex.player.ui.hidden

import kotlinx.coroutines.flow.FlowCollector

// Effects are collected but none of them triggers any action.
internal object HiddenContentEffectCollector : FlowCollector<HiddenContentEffect> {
    override suspend fun emit(value: HiddenContentEffect) {
        when (value) {
            is HiddenContentEffect.ShowMessage -> Unit
            is HiddenContentEffect.ChannelRestored -> Unit
            is HiddenContentEffect.StreamRestored -> Unit
            is HiddenContentEffect.CategoryRestored -> Unit
            is HiddenContentEffect.VodGroupRestored -> Unit
            // AllContentRestored is matched by equality, without is, because it is referred to as
            // a value rather than a type.
            HiddenContentEffect.AllContentRestored -> Unit
            is HiddenContentEffect.StreamsHidden -> Unit
            is HiddenContentEffect.CategoriesHidden -> Unit
            is HiddenContentEffect.VodGroupsHidden -> Unit
        }
    }
}
