package com.elvobex.player.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes the home screen's lifecycle observer when the effect leaves the composition. */
internal class HomeScreenOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Without removal the observer stays registered after the effect leaves the composition.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
