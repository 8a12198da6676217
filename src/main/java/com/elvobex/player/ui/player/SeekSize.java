package com.elvobex.player.ui.player;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum SeekSize {
    SMALL,
    MEDIUM,
    LARGE;

    /**
     * Built once from values() at class initialisation, and getEntries returns this same instance
     * every time.
     */
    private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
