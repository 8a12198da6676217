package com.elvobex.player.data.local.preferences;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

/**
 * Each level sets a stall count, a window in minutes and a minimum stall length in ms. For
 * example, NORMAL is 4 stalls within 3 minutes, each at least 2000 ms.
 */
public enum FailoverLevel {
    VERY_AGGRESSIVE(2, 5, 2000),
    AGGRESSIVE(3, 5, 2000),
    NORMAL(4, 3, 2000),
    RELAXED(5, 2, 3000),
    VERY_RELAXED(7, 2, 3000),
    /**
     * Uses MAX_VALUE for the stall count and minimum duration, so its limits are out of practical
     * reach.
     */
    DISABLED(Integer.MAX_VALUE, 1, Long.MAX_VALUE);

    private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());
    private final int maxStalls;
    private final long minStallDurationMs;
    private final int windowMinutes;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Arguments arrive in the order maxStalls, windowMinutes, minStallDurationMs. This is not the
     * field declaration order, so keep constant arguments in this order.
     */
    FailoverLevel(int maxStalls, int windowMinutes, long minStallDurationMs) {
        this.maxStalls = maxStalls;
        this.windowMinutes = windowMinutes;
        this.minStallDurationMs = minStallDurationMs;
    }

    public final int getMaxStalls() {
        return this.maxStalls;
    }

    public final int getWindowMinutes() {
        return this.windowMinutes;
    }

    public final long getMinStallDurationMs() {
        return this.minStallDurationMs;
    }
}
