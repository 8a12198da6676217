package com.elvobex.player.ui.common.components

import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle

/**
 * Configuration of a tab button.
 */
data class TabButtonData(
    val text: String,
    val onClick: () -> Unit,
    val style: DialogButtonStyle,
    val visible: Boolean = true,
    val enabled: Boolean = true
)
