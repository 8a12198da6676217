package com.elvobex.player.ui.vod;

import coil.ImageLoaders;

public enum VodSpecialSection {
    IN_PROGRESS,
    UP_NEXT,
    FAVORITES,
    RECENT;

    public static kotlin.enums.EnumEntries<VodSpecialSection> getEntries() {
        return ENTRIES;
    }

    /**
     * Built after the four constants exist, and keeps their declaration order.
     */
    private static final kotlin.enums.EnumEntries<VodSpecialSection> ENTRIES =
            ImageLoaders.enumEntries(values());
}
