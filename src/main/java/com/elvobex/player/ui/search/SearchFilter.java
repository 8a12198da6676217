package com.elvobex.player.ui.search;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

/**
 * Filter selection for search results.
 */
public enum SearchFilter {
	ALL,
	CHANNELS,
	STREAMS,
	PROGRAMS,
	MOVIES,
	SERIES;

	/**
	 * Created once at class load. Every getEntries() call returns that same object, in declaration
	 * order.
	 */
	private static final EnumEntries entries = ImageLoaders.enumEntries(values());
	public static EnumEntries getEntries() {
		return entries;
	}
}
