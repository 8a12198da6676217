package com.elvobex.player.ui.common.components;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum DialogSize {
    LARGE,
    MEDIUM,
    SMALL,
    WRAP_CONTENT;

    /**
     * Built once from values() at class load, and getEntries returns that same object every call.
     */
    private static final EnumEntries<DialogSize> entries = ImageLoaders.enumEntries(values());

    public static EnumEntries<DialogSize> getEntries() {
        return entries;
    }
}
