package com.elvobex.player.domain.model

import java.time.Instant

/**
 * Favorite category - user-defined groupings for channels
 */
data class FavoriteCategory(
    val id: Long = 0,
    val name: String,
    val icon: String = "📁", // Emoji icon
    val color: String = "#2196F3", // Accent color (hex)
    val sortOrder: Int = 0,
    val createdAt: Instant = Instant.now(),
    val channelCount: Int = 0
) {
    /**
     * The default icon and color both appear in these lists. Some icons span several code points,
     * so an icon is not always a single Char.
     */
    companion object {
        // Available icon options
        val availableIcons = listOf(
            "📁", "⭐", "🏈", "⚽", "🎬", "📺", "🎵", "📰", "🎮", 
            "👨‍👩‍👧‍👦", "🌍", "🎭", "📚", "🔬", "🏠", "❤️"
        )
        
        // Available color options
        val availableColors = listOf(
            "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722"
        )
    }
}
