package com.elvobex.player.data.local.database.dao

/**
 * Result of a bulk upsert operation
 */
data class BulkUpsertResult(val inserted: Int, val updated: Int) {
    /**
     * Computed on every access. Because it is declared in the body, it is excluded from equals,
     * hashCode, toString and copy.
     */
    val total: Int get() = inserted + updated
}
