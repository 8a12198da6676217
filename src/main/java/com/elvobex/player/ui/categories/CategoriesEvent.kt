package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel

/**
 * Événements utilisateur pour l'écran des catégories.
 */
sealed class CategoriesEvent {
    /**
     * L'utilisateur a sélectionné une catégorie
     */
    data class CategorySelected(val category: Category) : CategoriesEvent()

    /**
     * Retour à la liste des catégories
     */
    data object BackToCategories : CategoriesEvent()

    /**
     * L'utilisateur a cliqué sur une chaîne
     */
    data class ChannelClicked(val channel: Channel) : CategoriesEvent()

    /**
     * L'utilisateur a fait un appui long sur une chaîne
     */
    data class ChannelLongClicked(val channel: Channel) : CategoriesEvent()

    /**
     * Le texte de recherche a changé
     */
    data class SearchQueryChanged(val query: String) : CategoriesEvent()

    /**
     * Effacer la recherche
     */
    data object ClearSearch : CategoriesEvent()

    /**
     * L'utilisateur a fait un appui long sur une catégorie
     */
    data class CategoryLongClicked(val category: Category) : CategoriesEvent()

    /**
     * Masquer une catégorie
     */
    data class HideCategory(val category: Category) : CategoriesEvent()

    /**
     * Fermer la boîte de dialogue d'options de catégorie
     */
    data object DismissCategoryOptions : CategoriesEvent()

    /**
     * Effacer l'erreur actuelle
     */
    data object DismissError : CategoriesEvent()
}
