package com.elvobex.player.ui.epg;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

enum FocusArea {
    HEADER,
    CHANNELS,
    PROGRAMS;

    /**
     * Built once from values(), in declaration order: HEADER, CHANNELS, PROGRAMS.
     */
    private static final EnumEntries<FocusArea> ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries<FocusArea> getEntries() {
        return ENTRIES;
    }
}
