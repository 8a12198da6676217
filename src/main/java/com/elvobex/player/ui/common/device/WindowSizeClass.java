package com.elvobex.player.ui.common.device;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED;

    /**
     * Built once from values() at class load, and getEntries returns that same object every call.
     */
    private static final EnumEntries<WindowSizeClass> entries = ImageLoaders.enumEntries(values());

    public static EnumEntries<WindowSizeClass> getEntries() {
        return entries;
    }
}
