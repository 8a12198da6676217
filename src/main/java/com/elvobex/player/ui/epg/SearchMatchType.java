package com.elvobex.player.ui.epg;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum SearchMatchType {
    CHANNEL_NAME,
    PROGRAM_TITLE,
    PROGRAM_DESCRIPTION;

    /**
     * Built once from values(), in declaration order: CHANNEL_NAME, PROGRAM_TITLE,
     * PROGRAM_DESCRIPTION.
     */
    private static final EnumEntries<SearchMatchType> ENTRIES = ImageLoaders.enumEntries(values());

    public static EnumEntries<SearchMatchType> getEntries() {
        return ENTRIES;
    }
}
