/*
 * Computes used storage as a fraction: with 20 free of 100, it yields 0.8.
 */
package com.elvobex.player.ui.recordings

import com.elvobex.player.service.StorageInfo

internal class StorageUsageFraction(
    private val info: StorageInfo,
) : () -> Float {
    override fun invoke(): Float = 1f - (info.freeSpace.toFloat() / info.totalSpace.toFloat())
}
