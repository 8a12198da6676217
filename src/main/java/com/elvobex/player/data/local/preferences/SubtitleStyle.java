package com.elvobex.player.data.local.preferences;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum SubtitleStyle {
    DEFAULT,
    OUTLINED,
    DROP_SHADOW,
    HIGH_CONTRAST;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
