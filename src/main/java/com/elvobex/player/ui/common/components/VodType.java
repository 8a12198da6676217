package com.elvobex.player.ui.common.components;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

/**
 * VOD item type.
 */
public enum VodType {
    MOVIE,
    SERIES,
    EPISODE;

    /**
     * Built once from values() at class load, and getEntries returns that same object every call.
     */
    private static final EnumEntries<VodType> entries = ImageLoaders.enumEntries(values());

    public static EnumEntries<VodType> getEntries() {
        return entries;
    }
}
