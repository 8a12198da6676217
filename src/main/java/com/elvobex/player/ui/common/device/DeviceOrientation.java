package com.elvobex.player.ui.common.device;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum DeviceOrientation {
    PORTRAIT,
    LANDSCAPE;

    /**
     * Built once from values() at class load, and getEntries returns that same object every call.
     */
    private static final EnumEntries<DeviceOrientation> entries = ImageLoaders.enumEntries(values());

    public static EnumEntries<DeviceOrientation> getEntries() {
        return entries;
    }
}
