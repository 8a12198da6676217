/*
 * Kinds of storage location that the domain model tells apart.
 */
package com.elvobex.player.domain.model

enum class StorageLocation {
    INTERNAL,
    EXTERNAL,
    USB,
    NETWORK
}
