package com.elvobex.player.data.local.preferences;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum VideoQuality {
    AUTO,
    HIGHEST,
    LOWEST,
    BALANCED,
    SPECIFIC;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
