/*
 * Immutable form state for creating or editing a favorite category; defaults give an empty name, a
 * preset icon and hex color, and no error.
 */
package com.elvobex.player.ui.favorites

data class CategoryEditorState(
    val isVisible: Boolean = false,
    val isEditing: Boolean = false,  // true = editing existing, false = creating new
    val categoryId: Long? = null,
    val name: String = "",
    val icon: String = "📁",
    val color: String = "#2196F3",
    val isLoading: Boolean = false,
    val error: String? = null
)
