/*
 * Sorts stream groups by name case-insensitively, lowercasing both names with lowercase() before
 * comparing them.
 */
package com.elvobex.player.ui.channels

import java.util.Comparator

/**
 * StreamGroup name sorting
 */
class GroupNameComparator : Comparator<StreamGroup> {
    override fun compare(a: StreamGroup, b: StreamGroup): Int {
        val aName = a.name.lowercase()
        val bName = b.name.lowercase()
        return compareValues(aName, bName)
    }
}
