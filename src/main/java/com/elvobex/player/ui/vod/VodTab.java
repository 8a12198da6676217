package com.elvobex.player.ui.vod;

import coil.ImageLoaders;

public enum VodTab {
    MOVIES,
    SERIES;

    public static kotlin.enums.EnumEntries<VodTab> getEntries() {
        return ENTRIES;
    }

    /**
     * Built once after both constants, in declaration order with MOVIES first.
     */
    private static final kotlin.enums.EnumEntries<VodTab> ENTRIES = ImageLoaders.enumEntries(values());
}
