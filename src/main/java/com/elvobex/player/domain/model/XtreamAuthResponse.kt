/*
 * Groups user info and server info into one authentication response.
 */
package com.elvobex.player.domain.model

data class XtreamAuthResponse(
    val userInfo: XtreamUserInfo,
    val serverInfo: XtreamServerInfo
)
