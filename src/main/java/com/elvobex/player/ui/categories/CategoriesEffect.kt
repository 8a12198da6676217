package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

/**
 * Effets one-shot (UI) pour Categories.
 */
sealed class CategoriesEffect {
    /**
     * Naviguer vers le lecteur
     */
    data class NavigateToPlayer(val channelId: Long) : CategoriesEffect()

    /**
     * Afficher les options d'une chaîne
     */
    data class ShowChannelOptions(val channel: Channel) : CategoriesEffect()

    /**
     * Afficher une erreur
     */
    data class ShowError(val message: String) : CategoriesEffect()

    /**
     * Catégorie masquée
     */
    data class CategoryHidden(val categoryName: String) : CategoriesEffect()
}
