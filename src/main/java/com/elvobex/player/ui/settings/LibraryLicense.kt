package com.elvobex.player.ui.settings

/**
 * Equality compares name, author and license together.
 */
internal data class LibraryLicense(
    val name: String,
    val author: String,
    val license: String,
)
