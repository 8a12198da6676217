/*
 * Holds an account's login, status, trial flag, connection counts and allowed output formats;
 * expiry and creation dates are optional Instant values.
 */
package com.elvobex.player.domain.model

import java.time.Instant

data class XtreamUserInfo(
    val username: String,
    val password: String,
    val status: String,
    val expirationDate: Instant?,
    val isTrial: Boolean,
    val activeCons: Int,
    val maxConnections: Int,
    val createdAt: Instant?,
    val allowedOutputFormats: List<String>
)
