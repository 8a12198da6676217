package com.elvobex.player.ui.settings

/**
 * Private to this file; equality compares name, author and license together.
 */
private data class LibraryLicense(
    val name: String,
    val author: String,
    val license: String,
)
