package com.elvobex.player.ui.common.input;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum InputMethod {
    DPAD,
    KEYBOARD,
    MOUSE,
    TOUCH,
    GAMEPAD;

    /**
     * Built once from values(), so it keeps declaration order.
     */
    private static final EnumEntries<InputMethod> ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries<InputMethod> getEntries() {
        return ENTRIES;
    }

    /**
     * True only for DPAD, KEYBOARD and GAMEPAD. TOUCH and MOUSE get no focus indicator.
     */
    public final boolean getRequiresFocusIndicator() {
        return this == DPAD || this == KEYBOARD || this == GAMEPAD;
    }

    public final boolean getSupportsGestures() {
        return this == TOUCH;
    }

    public final boolean getSupportsHover() {
        return this == MOUSE;
    }

    public final boolean getHasKeyboard() {
        return this == KEYBOARD;
    }

    /**
     * Same test as getSupportsHover: true only for MOUSE.
     */
    public final boolean isCursorBased() {
        return this == MOUSE;
    }
}
