package com.elvobex.player.ui.common.device;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum DeviceType {
    TV,
    MOBILE,
    TABLET;

    private static final EnumEntries<DeviceType> entries = ImageLoaders.enumEntries(values());

    public static EnumEntries<DeviceType> getEntries() {
        return entries;
    }

    public final boolean isTv() {
        return this == TV;
    }

    public final boolean isMobile() {
        return this == MOBILE;
    }

    public final boolean isTablet() {
        return this == TABLET;
    }

    /**
     * Dpad and overscan follow TV alone, and touch is the exact opposite. So each value has either
     * dpad or touch, never both, and a new constant gets touch unless these change.
     */
    public final boolean getRequiresDpad() {
        return this == TV;
    }

    public final boolean getRequiresOverscan() {
        return this == TV;
    }

    public final boolean getSupportsTouch() {
        return this != TV;
    }
}
