/*
 * Sizes a dialog can take, passed as the size of the content and options dialogs.
 */
package com.elvobex.player.ui.common.components

enum class DialogSize {
    LARGE,
    MEDIUM,
    SMALL,
    WRAP_CONTENT
}
