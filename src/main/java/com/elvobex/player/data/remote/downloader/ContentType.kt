/*
 * Tags a download as either a playlist or an EPG guide, as recorded in DownloadResult.
 */
package com.elvobex.player.data.remote.downloader

enum class ContentType {
    PLAYLIST,
    EPG
}
