package com.elvobex.player.ui.common.input

enum class InputMethod {
    DPAD,
    KEYBOARD,
    MOUSE,
    TOUCH,
    GAMEPAD;

    /**
     * True only for DPAD, KEYBOARD and GAMEPAD. TOUCH and MOUSE get no focus indicator.
     */
    val requiresFocusIndicator: Boolean
        get() = this == DPAD || this == KEYBOARD || this == GAMEPAD

    val supportsGestures: Boolean
        get() = this == TOUCH

    val supportsHover: Boolean
        get() = this == MOUSE

    val hasKeyboard: Boolean
        get() = this == KEYBOARD

    /**
     * Same test as supportsHover: true only for MOUSE.
     */
    fun isCursorBased(): Boolean = this == MOUSE
}
