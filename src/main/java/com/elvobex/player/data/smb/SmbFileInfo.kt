package com.elvobex.player.data.smb

/**
 * File information from SMB.
 */
data class SmbFileInfo(
    val name: String,
    val size: Long,
    val isDirectory: Boolean,
    val lastModified: Long
)
