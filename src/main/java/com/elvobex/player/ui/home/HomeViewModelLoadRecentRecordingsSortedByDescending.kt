/*
 * Sorts recordings newest first by completedAt, and uses createdAt when completedAt is null.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Recording

class loadRecentRecordingsSortedByDescending : Comparator<Recording> {
    override fun compare(a: Recording, b: Recording): Int =
        compareValues(b.completedAt ?: b.createdAt, a.completedAt ?: a.createdAt)
}
