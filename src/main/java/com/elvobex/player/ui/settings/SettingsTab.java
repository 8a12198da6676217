package com.elvobex.player.ui.settings;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

/** Settings navigation tabs */
public enum SettingsTab {
	ABOUT,
	LISTS,
	PLAYBACK,
	VOD,
	RECORDING,
	BACKUP,
	INTERFACE,
	CONTROLS;

	/**
	 * Created once when the enum loads, so every caller gets the same object.
	 */
	private static final EnumEntries entries = ImageLoaders.enumEntries(values());
	public static EnumEntries getEntries() {
		return entries;
	}
}
