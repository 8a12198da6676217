/*
 * Holds server connection details: address, optional ports, protocol, and the server's current
 * time and timezone.
 */
package com.elvobex.player.domain.model

data class XtreamServerInfo(
    val url: String,
    val port: String?,
    val httpsPort: String?,
    val serverProtocol: String,
    val timeNow: String?,
    val timestampNow: Long?,
    val timezone: String?
)
