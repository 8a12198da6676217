/*
 * Orders stream groups by name ignoring case, lowercasing with Locale.ROOT so the order doesn't
 * depend on the device locale.
 */
package com.elvobex.player.ui.channels

private class GroupStreamsByCategoryComparator : Comparator<StreamGroup> {
    override fun compare(o1: StreamGroup, o2: StreamGroup): Int =
        compareValues(a = o1.name.lowercase(java.util.Locale.ROOT), b = o2.name.lowercase(java.util.Locale.ROOT))
}
