/*
 * Each level pairs a stall count, a window in minutes and a minimum stall length in milliseconds.
 */
package com.elvobex.player.data.local.preferences

enum class FailoverLevel(val maxStalls: Int, val windowMinutes: Int, val minStallDurationMs: Long) {
    VERY_AGGRESSIVE(2, 5, 2000),
    AGGRESSIVE(3, 5, 2000),
    NORMAL(4, 3, 2000),
    RELAXED(5, 2, 3000),
    VERY_RELAXED(7, 2, 3000),

    /**
     * The stall count and minimum stall length take the largest values their types can hold.
     */
    DISABLED(Int.MAX_VALUE, 1, Long.MAX_VALUE)
}
