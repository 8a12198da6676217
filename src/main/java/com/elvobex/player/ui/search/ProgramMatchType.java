package com.elvobex.player.ui.search;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

/**
 * Tracks what type of EPG match a channel had.
 */
public enum ProgramMatchType {
	TITLE,
	DESCRIPTION,
	CATEGORY;

	/**
	 * Built once when the enum loads, so getEntries() always returns the same object.
	 */
	private static final EnumEntries entries = ImageLoaders.enumEntries(values());
	public static EnumEntries getEntries() {
		return entries;
	}
}
