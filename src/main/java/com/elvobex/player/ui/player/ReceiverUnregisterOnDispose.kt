package com.elvobex.player.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

// Unregisters the recording receiver when the effect is disposed
class ReceiverUnregisterOnDispose(
    private val context: Context,
    private val receiver: PlayerBroadcastReceiver
) : DisposableEffectResult {
    /**
     * Must pair with an earlier registration of this receiver; unregistering one that is not
     * registered throws.
     */
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
