package com.elvobex.player.ui.hidden

/**
 * Orders VOD group search results by group name.
 */
internal class VodGroupNameComparator : Comparator<VodGroupSearchResult> {
    /**
     * Natural ordering via compareValues, case-sensitive for strings, and a null sorts first.
     */
    override fun compare(left: VodGroupSearchResult, right: VodGroupSearchResult): Int =
        compareValues(left.groupName, right.groupName)
}
