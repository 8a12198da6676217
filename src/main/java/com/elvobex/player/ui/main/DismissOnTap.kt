/*
 * Pointer-input helper that calls onDismiss on each tap, suspending while the tap detector keeps
 * listening.
 */
package com.elvobex.player.ui.main

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectDismissTap(onDismiss: () -> Unit) {
    detectTapGestures(
        onTap = {
            // Cerrar el diálogo al tocar
            onDismiss()
        }
    )
}
