package com.elvobex.player.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log

/**
 * Detects device performance capabilities based on RAM, CPU, and API level.
 * Provides performance tier classification and recommendations for app configuration.
 */
class DevicePerformanceDetector {

    companion object {
        private const val TAG = "DevicePerformanceDetector"
        
        // Performance thresholds
        private const val LOW_RAM_THRESHOLD_MB = 2048L // 2GB RAM is considered low
        private const val LOW_CPU_CORES_THRESHOLD = 4
        private const val OLD_API_THRESHOLD = 28 // Android P (API 28)
        
        // Performance scores (0-100)
        private const val LOW_PERFORMANCE_SCORE = 40
        private const val MEDIUM_PERFORMANCE_SCORE = 70
        
        // Weight factors for scoring
        private const val RAM_WEIGHT = 40
        private const val CPU_WEIGHT = 30
        private const val API_WEIGHT = 30
    }

    enum class PerformanceTier {
        LOW,      // Low-end device
        MEDIUM,   // Mid-range device
        HIGH      // High-end device
    }

    @Volatile
    private var cachedInfo: DevicePerformanceInfo? = null

    /**
     * Detailed device performance information
     */
    data class DevicePerformanceInfo(
        val tier: PerformanceTier,
        val score: Int,                  // 0-100 score
        val totalRamMb: Long,            // Total RAM in MB
        val availableRamMb: Long,        // Available RAM in MB
        val cpuCores: Int,               // Number of CPU cores
        val apiLevel: Int,               // Android API level
        val isLowRamDevice: Boolean,     // Based on Android's isLowRamDevice()
        val shouldSuggestPerformanceMode: Boolean
    )

    /**
     * Detect device performance and return comprehensive performance info.
     * Results are cached for efficiency.
     */
    fun detectPerformance(context: Context): DevicePerformanceInfo {
        cachedInfo?.let { return it }

        synchronized(this) {
            // Checked again under the lock so that two threads missing the cache together run
            // detection only once.
            cachedInfo?.let { return it }

            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)

            // Bytes to MB with floor division. A total just under 2048 MB lands in the 1024 tier
            // and scores 20, not 40.
            val totalRamMb = memInfo.totalMem / (1024 * 1024)
            // Available memory is sampled once and cached with everything else, so later reads
            // return this snapshot rather than the current value.
            val availableRamMb = memInfo.availMem / (1024 * 1024)
            val cpuCores = Runtime.getRuntime().availableProcessors()
            val apiLevel = Build.VERSION.SDK_INT
            val isLowRamDevice = activityManager.isLowRamDevice

            // Calculate performance score
            val ramScore = calculateRamScore(totalRamMb)
            val cpuScore = calculateCpuScore(cpuCores)
            val apiScore = calculateApiScore(apiLevel)

            // RAM, CPU and API weights add up to 100, so the total stays within 0-100. The
            // division is integer and truncates. For example, 4096 MB (75), 8 cores (100) and API
            // 29 (70) give (3000 + 3000 + 2100) / 100 = 81, which is HIGH.
            val totalScore = (ramScore * RAM_WEIGHT + cpuScore * CPU_WEIGHT + apiScore * API_WEIGHT) / 100

            val tier = when {
                // Below 40 is LOW, 40 to 69 is MEDIUM, and 70 or more is HIGH.
                totalScore < LOW_PERFORMANCE_SCORE -> PerformanceTier.LOW
                totalScore < MEDIUM_PERFORMANCE_SCORE -> PerformanceTier.MEDIUM
                else -> PerformanceTier.HIGH
            }

            // Determine if performance mode should be suggested
            val shouldSuggestPerformanceMode = tier == PerformanceTier.LOW || isLowRamDevice

            Log.d(TAG, "Device performance detected: tier=$tier, score=$totalScore, " +
                    "ram=${totalRamMb}MB, cores=$cpuCores, api=$apiLevel, isLowRam=$isLowRamDevice")

            return DevicePerformanceInfo(
                tier = tier,
                score = totalScore,
                totalRamMb = totalRamMb,
                availableRamMb = availableRamMb,
                cpuCores = cpuCores,
                apiLevel = apiLevel,
                isLowRamDevice = isLowRamDevice,
                shouldSuggestPerformanceMode = shouldSuggestPerformanceMode
            ).also { cachedInfo = it }
        }
    }

    /**
     * Calculate RAM performance score (0-100)
     */
    private fun calculateRamScore(ramMb: Long): Int {
        return when {
            // Branches go from highest to lowest and the first match wins, so the order must stay
            // descending.
            ramMb >= 8192 -> 100  // 8GB+ = max score
            ramMb >= 6144 -> 90   // 6GB = very good
            ramMb >= 4096 -> 75   // 4GB = good
            ramMb >= 3072 -> 60   // 3GB = acceptable
            ramMb >= LOW_RAM_THRESHOLD_MB -> 40 // 2GB = low
            ramMb >= 1024 -> 20   // 1GB = very low
            else -> 10            // < 1GB = critical
        }
    }

    /**
     * Calculate CPU performance score (0-100)
     */
    private fun calculateCpuScore(cpuCores: Int): Int {
        return when {
            cpuCores >= 8 -> 100
            cpuCores >= 6 -> 80
            cpuCores >= 4 -> 60
            cpuCores >= 2 -> 30
            else -> 10
        }
    }

    /**
     * Calculate Android version performance score (0-100)
     */
    private fun calculateApiScore(apiLevel: Int): Int {
        return when {
            apiLevel >= 33 -> 100 // Android 13+
            apiLevel >= 31 -> 90  // Android 12+
            apiLevel >= 30 -> 80  // Android 11
            apiLevel >= 29 -> 70  // Android 10
            apiLevel >= 28 -> 50  // Android 9 (Pie)
            else -> 30            // Below Pie
        }
    }

    /**
     * Clear cached performance info.
     */
    fun clearCache() {
        // The next detectPerformance call recomputes the values. A plain write is enough because
        // the field is volatile.
        cachedInfo = null
    }

    /**
     * Get the performance tier of the device
     */
    fun getPerformanceTier(context: Context): PerformanceTier {
        return detectPerformance(context).tier
    }

    /**
     * Get performance score (0-100) for the device
     */
    fun getPerformanceScore(context: Context): Int {
        return detectPerformance(context).score
    }

    /**
     * Check if device should use low-end mode
     */
    fun isLowEndDevice(context: Context): Boolean {
        val info = detectPerformance(context)
        // Same condition as shouldSuggestPerformanceMode, read from the cached result.
        return info.tier == PerformanceTier.LOW || info.isLowRamDevice
    }

    /**
     * Check if performance mode should be suggested
     */
    fun shouldSuggestPerformanceMode(context: Context): Boolean {
        return detectPerformance(context).shouldSuggestPerformanceMode
    }
}
