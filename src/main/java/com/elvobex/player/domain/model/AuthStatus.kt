/*
 * States an account's authentication check can be in, including one in progress.
 */
package com.elvobex.player.domain.model

enum class AuthStatus {
    NONE,
    VALID,
    EXPIRED,
    INVALID,
    UNKNOWN,
    CHECKING
}
