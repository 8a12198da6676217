/*
 * Fixed set of top-level screens, each pairing a route string with a string-resource title and an
 * emoji icon; as a sealed class, every destination is one of the singleton objects below, so a
 * `when` over it can be exhaustive.
 */
package com.elvobex.player.ui.main

import androidx.annotation.StringRes

import com.elvobex.player.R

/**
 * icon holds an emoji string rather than a drawable id, while titleResId must be a string resource
 * id.
 */
sealed class MainDestination(val route: String, @StringRes val titleResId: Int, val icon: String) {
    object Home : MainDestination("home", R.string.home, "🏠")
    object Channels : MainDestination("channels", R.string.channels_streams, "📡")
    object Epg : MainDestination("epg", R.string.epg_title, "📅")
    object Recordings : MainDestination("recordings", R.string.recordings, "🔴")
    object VOD : MainDestination("vod", R.string.vod_title, "🎬")
    object Search : MainDestination("search", R.string.search_title, "🔍")
    object Favorites : MainDestination("favorites", R.string.favorites, "⭐")
    object Settings : MainDestination("settings", R.string.settings_title, "⚙️")
    object HiddenContent : MainDestination("hidden_content", R.string.hidden_content, "👁️‍🗨️")
}
