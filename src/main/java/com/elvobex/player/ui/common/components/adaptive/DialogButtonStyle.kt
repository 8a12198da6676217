/*
 * Button styles that dialogs pass to their action buttons.
 */
package com.elvobex.player.ui.common.components.adaptive

enum class DialogButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    CANCEL,
    DESTRUCTIVE,
    INFO
}
