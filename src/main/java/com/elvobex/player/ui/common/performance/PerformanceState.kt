package com.elvobex.player.ui.common.performance

import com.elvobex.player.data.local.preferences.UserPreferencesData

/**
 * 性能状态
 *
 * 统一管理应用的性能相关设置
 *
 * @property performanceMode 是否启用性能模式
 * @property animationsEnabled 动画是否启用
 * @property blurEnabled 模糊效果是否启用
 * @property shadowsEnabled 阴影是否启用
 * @property mediaInfoRealtimeEnabled 媒体信息是否实时更新
 */
data class PerformanceState(
    val performanceMode: Boolean = false,
    val animationsEnabled: Boolean = true,
    val blurEnabled: Boolean = true,
    val shadowsEnabled: Boolean = true,
    val mediaInfoRealtimeEnabled: Boolean = true
) {
    /**
     * Default has every effect on and PerformanceMode has every effect off; use copy() to vary a
     * single field.
     */
    companion object {
        /**
         * 默认性能状态（正常模式）
         */
        val Default = PerformanceState()

        /**
         * 性能模式
         */
        val PerformanceMode = PerformanceState(
            performanceMode = true,
            animationsEnabled = false,
            blurEnabled = false,
            shadowsEnabled = false,
            mediaInfoRealtimeEnabled = false
        )

        /**
         * 从用户设置转换为性能状态
         */
        fun fromPreferences(prefs: UserPreferencesData): PerformanceState {
            // Each preference is a "disable" flag, so it is negated here. performanceMode is
            // copied as is and does not switch the other effects off, unlike the PerformanceMode
            // preset.
            return PerformanceState(
                performanceMode = prefs.performanceMode,
                animationsEnabled = !prefs.disableAnimations,
                blurEnabled = !prefs.disableBlur,
                shadowsEnabled = !prefs.disableShadows,
                mediaInfoRealtimeEnabled = !prefs.disableMediaInfoRealtime
            )
        }
    }
}
