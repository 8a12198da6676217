/*
 * Adds Modifier extensions that turn taps, and optionally long presses, into callbacks through
 * pointerInput tap detection, and return the receiver unchanged when disabled.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

/**
 * 通用点击修饰符，仅使用pointerInput检测点击
 * enabled=false 时原样返回修饰符
 */
fun Modifier.universalClick(
    onClick: () -> Unit,
    enabled: Boolean = true
): Modifier {
    return when {
        !enabled -> this
        else -> pointerInput(onClick) {
            detectTapGestures(
                onTap = { onClick() }
            )
        }
    }
}

/**
 * 通用点击修饰符（支持长点击）
 */
fun Modifier.universalClickable(
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true
): Modifier {
    return when {
        !enabled -> this
        else -> pointerInput(onClick, onLongClick) {
            detectTapGestures(
                onLongPress = onLongClick?.let { { _: Offset -> it() } },
                onTap = { onClick() }
            )
        }
    }
}
