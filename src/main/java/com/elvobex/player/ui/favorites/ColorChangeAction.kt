/*
 * Returns a no-argument callback that passes the fixed color to onColorChange.
 */
package com.elvobex.player.ui.favorites

internal fun ColorChangeAction(
    onColorChange: (String) -> Unit,
    color: String,
): () -> Unit = {
    onColorChange(color)
}
