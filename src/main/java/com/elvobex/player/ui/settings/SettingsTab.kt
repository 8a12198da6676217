/*
 * Eight settings sections as enum constants, kept in the order they are declared.
 */
package com.elvobex.player.ui.settings

/** Settings navigation tabs */
enum class SettingsTab {
    ABOUT,
    LISTS,
    PLAYBACK,
    VOD,
    RECORDING,
    BACKUP,
    INTERFACE,
    CONTROLS;
}
