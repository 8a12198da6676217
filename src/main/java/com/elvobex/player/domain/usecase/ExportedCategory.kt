package com.elvobex.player.domain.usecase

// ── Modelos de datos para el JSON exportado ──────────────────────────────────

data class ExportedCategory(
    val name: String,
    val icon: String,
    val color: String,
    val sortOrder: Int,
    val channelTvgIds: List<String> = emptyList()
)
