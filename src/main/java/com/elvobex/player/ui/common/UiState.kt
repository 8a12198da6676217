package com.elvobex.player.ui.common

/**
 * The state of a screen that loads one piece of data: not started, loading, loaded, failed or empty.
 */
sealed class UiState<out T> {
    data object Initial : UiState<Nothing>()
    data object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String, val throwable: Throwable? = null) : UiState<Nothing>()
    class Empty : UiState<Nothing>()
}
