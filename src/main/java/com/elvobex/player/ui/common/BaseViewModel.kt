package com.elvobex.player.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A ViewModel with one observable state [S] and one-off events [E] for the screen to act on.
 */
abstract class BaseViewModel<S, E>(initialState: S) : ViewModel() {
    private val _uiState = MutableStateFlow(initialState)
    val uiState: StateFlow<S> = _uiState.asStateFlow()

    private val _events = Channel<E>(Channel.BUFFERED)
    val events: Flow<E> = _events.receiveAsFlow()

    /** Replaces the state with what [reducer] makes of the current one. */
    fun setState(reducer: S.() -> S) {
        _uiState.update(reducer)
    }

    /** Hands [event] to the screen's collector of [events]. */
    protected fun sendEvent(event: E) {
        viewModelScope.launch { _events.send(event) }
    }
}
