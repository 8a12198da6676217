/*
 * Roles a person can hold in a title's credits.
 */
package com.elvobex.player.domain.model

enum class CreditRole {
    ACTOR,
    DIRECTOR,
    WRITER,
    PRODUCER,
    PRESENTER,
    GUEST,
    OTHER
}
