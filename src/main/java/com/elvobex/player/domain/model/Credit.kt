/*
 * Holds one credited person with a role and optional character, marked immutable for Compose.
 */
package com.elvobex.player.domain.model

import androidx.compose.runtime.Immutable

@Immutable
data class Credit(
    val name: String,
    val role: CreditRole,
    val character: String? = null
)
