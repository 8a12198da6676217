/*
 * Holds bulk-update counts and derives progress from them.
 */
package com.elvobex.player.ui.vod.category

data class BulkUpdateProgress(
    val total: Int,
    val completed: Int,
    val failed: Int,
    val currentSeriesName: String?
) {
    val percent: Float get() = if (total > 0) completed.toFloat() / total else 0f
    /**
     * Failed items count toward completion but not toward percent.
     */
    val isComplete: Boolean get() = completed + failed >= total
}
