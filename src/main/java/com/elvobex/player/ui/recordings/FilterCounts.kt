/*
 * Bundles five integer counts, one per filter, into one immutable value with value-based equality.
 */
package com.elvobex.player.ui.recordings

data class FilterCounts(
    val all: Int,
    val active: Int,
    val scheduled: Int,
    val completed: Int,
    val failed: Int
)
