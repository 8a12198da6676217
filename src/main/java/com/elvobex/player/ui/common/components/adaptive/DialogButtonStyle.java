package com.elvobex.player.ui.common.components.adaptive;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum DialogButtonStyle {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    CANCEL,
    DESTRUCTIVE,
    INFO;

    /**
     * Built once from values() at class load, and getEntries returns that same object every call.
     */
    private static final EnumEntries<DialogButtonStyle> entries = ImageLoaders.enumEntries(values());

    public static EnumEntries<DialogButtonStyle> getEntries() {
        return entries;
    }
}
