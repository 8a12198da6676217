package com.elvobex.player.ui.common.mobile;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum GestureZone {
    LEFT,
    CENTER,
    RIGHT;

    /**
     * Built once from values(), in declaration order: LEFT, CENTER, RIGHT.
     */
    private static final EnumEntries<GestureZone> ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries<GestureZone> getEntries() {
        return ENTRIES;
    }
}
