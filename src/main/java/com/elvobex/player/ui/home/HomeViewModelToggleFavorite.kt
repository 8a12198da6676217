/*
 * Flips a channel's favorite flag through the repository, then reports the outcome to the UI
 * through effects and refreshes home content on success.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel

internal suspend fun HomeViewModel.toggleFavorite(channel: Channel) {
        // The target state comes from the passed snapshot and is not read again from the
        // repository.
        val newStatus = !channel.isFavorite
        when (val result = channelRepository.setFavorite(channel.id, newStatus)) {
            is Result.Success -> {
                val message = if (newStatus) "Añadido a favoritos" else "Eliminado de favoritos"
                _effects.emit(HomeEffect.ShowToast(message))
                // Runs only after success, so favorite-based ordering reflects the change.
                loadHomeContent()
            }
            is Result.Error -> {
                _effects.emit(HomeEffect.ShowError("Error al actualizar favoritos"))
            }
            else -> {}
        }
    }
