/*
 * Kinds of Xtream content: live channels, on-demand movies and series.
 */
package com.elvobex.player.data.remote.xtream.model

enum class XtreamContentType {
    LIVE,
    VOD,
    SERIES
}
