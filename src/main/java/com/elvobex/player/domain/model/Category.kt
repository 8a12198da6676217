package com.elvobex.player.domain.model

import java.time.Instant

/**
 * Categoría de contenido.
 */
data class Category(
    val id: Long = 0,
    val name: String,
    val type: CategoryType = CategoryType.IMPORTED,
    val iconUrl: String? = null,
    val order: Int = 0,
    val isVisible: Boolean = true,
    val channelCount: Int = 0,
    val parentId: Long? = null, // Para subcategorías
    val createdAt: Instant = Instant.now()
)
