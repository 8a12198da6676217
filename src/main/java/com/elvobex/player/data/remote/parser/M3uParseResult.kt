/*
 * Bundles the parsed channels with any error messages, which default to empty.
 */
package com.elvobex.player.data.remote.parser

data class M3uParseResult(
    val channels: List<ParsedChannel>,
    val errors: List<String> = emptyList(),
)
