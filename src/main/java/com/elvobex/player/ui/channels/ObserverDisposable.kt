/*
 * Removes a lifecycle observer from its owner when the Compose disposable effect that registered
 * it is disposed, so the observer stops receiving lifecycle events.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Named [DisposableEffectResult] for lifecycle-observer cleanup. */
internal class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
