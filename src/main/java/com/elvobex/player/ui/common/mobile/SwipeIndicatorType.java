package com.elvobex.player.ui.common.mobile;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum SwipeIndicatorType {
    SEEK,
    VOLUME,
    BRIGHTNESS;

    /**
     * Built once from values(), in declaration order: SEEK, VOLUME, BRIGHTNESS.
     */
    private static final EnumEntries<SwipeIndicatorType> ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries<SwipeIndicatorType> getEntries() {
        return ENTRIES;
    }
}
