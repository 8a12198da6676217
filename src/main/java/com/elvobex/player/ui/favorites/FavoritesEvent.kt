/*
 * Sealed set of two events: a message to show, or exported JSON data.
 */
package com.elvobex.player.ui.favorites

sealed class FavoritesEvent {
    data class ShowMessage(val message: String) : FavoritesEvent()
    data class ExportReady(val jsonData: String) : FavoritesEvent()
}
