/*
 * Models the states of an SMB connection attempt. Success carries server, share and space figures
 * with formatted views, Error a message with an optional cause, and Connecting marks an attempt in
 * progress.
 */
package com.elvobex.player.domain.model

/**
 * SMB 连接结果
 */
sealed class SmbConnectionResult {
    data class Success(
        val serverName: String,
        val shareName: String,
        val freeSpace: Long,
        val totalSpace: Long
    ) : SmbConnectionResult() {
        val freeSpaceDisplay: String
            get() = formatBytes(freeSpace)
        val totalSpaceDisplay: String
            get() = formatBytes(totalSpace)
        /**
         * Used share is (total minus free) times 100 over total, so total 1000 with free 250 gives
         * 75.0. A total of zero or less returns 0 instead of dividing by zero.
         */
        val usedPercentage: Float
            get() = if (totalSpace > 0) {
                ((totalSpace - freeSpace) * 100f / totalSpace)
            } else 0f
    }
    
    data class Error(
        val message: String,
        val exception: Throwable? = null
    ) : SmbConnectionResult()
    
    object Connecting : SmbConnectionResult()
}
