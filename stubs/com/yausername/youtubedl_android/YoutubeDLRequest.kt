/*
 * Stand-in for youtubedl-android's YoutubeDLRequest: the URL and the yt-dlp options that
 * [YoutubeDL.execute] passes on to the machine's `yt-dlp`.
 */
package com.yausername.youtubedl_android

class YoutubeDLRequest(private val url: String) {

    private val options = mutableListOf<Pair<String, String?>>()

    fun addOption(option: String): YoutubeDLRequest = apply { options += option to null }

    fun addOption(option: String, argument: String): YoutubeDLRequest = apply { options += option to argument }

    internal fun buildCommand(): List<String> =
        options.flatMap { (option, argument) -> listOfNotNull(option, argument) } + url
}
