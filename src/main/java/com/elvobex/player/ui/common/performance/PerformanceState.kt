package com.elvobex.player.ui.common.performance

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elvobex.player.data.local.preferences.UserPreferencesData
import kotlinx.coroutines.flow.Flow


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

/**
 * CompositionLocal to provide performance settings throughout the composition tree.
 */
val LocalPerformanceState = compositionLocalOf { 
    // This default applies wherever no PerformanceStateProvider sits above the caller.
    PerformanceState.Default 
}

/**
 * Provider that injects PerformanceState into the composition tree.
 * 
 * Usage:
 * ```
 * PerformanceStateProvider(
 *     preferencesFlow = preferencesViewModel.preferencesFlow
 * ) {
 *     // Content can now access LocalPerformanceState.current
 * }
 * ```
 */
@Composable
fun PerformanceStateProvider(
    preferencesFlow: Flow<UserPreferencesData>,
    content: @Composable () -> Unit
) {
    val preferences by preferencesFlow.collectAsState(initial = UserPreferencesData())
    // Keyed on the preferences value, so a new PerformanceState is built only when an emitted
    // value differs from the last one. Until the flow emits, the state comes from a default
    // UserPreferencesData().
    val performanceState = remember(preferences) {
        PerformanceState.fromPreferences(preferences)
    }
    
    CompositionLocalProvider(LocalPerformanceState provides performanceState) {
        content()
    }
}

/**
 * AnimatedVisibility that respects performance settings.
 * When animations are disabled, the content is shown or hidden immediately.
 */
@Composable
fun PerformanceAnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    if (animationsEnabled) {
        AnimatedVisibility(
            visible = visible,
            modifier = modifier,
            enter = enter,
            exit = exit,
            label = label,
            content = content
        )
    } else if (visible) {
        // With animations off, hidden content is simply not composed, so it appears and disappears
        // at once. Visible content is still wrapped so that it gets its AnimatedVisibilityScope
        // receiver.
        Box(modifier = modifier) {
            StaticAnimatedVisibilityScope {
                content()
            }
        }
    }
}

/**
 * Provides an [AnimatedVisibilityScope] for content without running any transition.
 */
@Composable
private fun StaticAnimatedVisibilityScope(
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // This is always visible and has no enter or exit transition, so it only supplies the scope
    // that the content lambda needs as its receiver.
    AnimatedVisibility(
        visible = true,
        enter = EnterTransition.None,
        exit = ExitTransition.None
    ) {
        content()
    }
}

/**
 * Convenience Composable to get the current performance state.
 */
@Composable
fun getPerformanceState(): PerformanceState {
    return LocalPerformanceState.current
}

/**
 * Convenience extension to conditionally apply shadow based on performance settings.
 * 
 * Usage:
 * ```
 * Modifier.performanceShadow(elevation = 8.dp, shape = RoundedCornerShape(12.dp))
 * ```
 */
@Composable
fun Modifier.performanceShadow(
    elevation: Dp,
    shape: Shape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = Color.Black,
    spotColor: Color = Color.Black
): Modifier {
    val state = LocalPerformanceState.current
    // Zero or negative elevation skips the shadow even when shadows are enabled, and the modifier
    // chain is returned unchanged.
    return if (state.shadowsEnabled && elevation > 0.dp) {
        this.shadow(
            elevation = elevation,
            shape = shape,
            clip = clip,
            ambientColor = ambientColor,
            spotColor = spotColor
        )
    } else {
        this
    }
}

/**
 * Convenience function to get animation duration based on performance settings.
 * 
 * Usage:
 * ```
 * val duration = getAnimationDuration(normalDuration = 300)
 * // Returns 0 if animations are disabled, otherwise 300
 * ```
 */
@Composable
fun getAnimationDuration(normalDuration: Int): Int {
    val state = LocalPerformanceState.current
    // When animations are disabled, callers get a zero duration.
    return if (state.animationsEnabled) normalDuration else 0
}

/**
 * Convenience function to check if blur should be used.
 */
val blurEnabled: Boolean
    @Composable get() = LocalPerformanceState.current.blurEnabled

/**
 * Convenience function to check if animations are enabled.
 */
val animationsEnabled: Boolean
    @Composable get() = LocalPerformanceState.current.animationsEnabled

/**
 * Convenience function to check if shadows should be used.
 */
val shadowsEnabled: Boolean
    @Composable get() = LocalPerformanceState.current.shadowsEnabled

/**
 * Returns a pair of [EnterTransition] and [ExitTransition] for horizontal slide animations
 * that respect [animationsEnabled].
 *
 * @return Pair of (enter, exit)
 */
@Composable
fun horizontalSlideTransition(): Pair<EnterTransition, ExitTransition> {
    return if (animationsEnabled) {
        Pair(
            slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
            slideOutHorizontally(targetOffsetX = { -it }) + fadeOut()
        )
    } else {
        Pair(EnterTransition.None, ExitTransition.None)
    }
}

/**
 * Returns [EnterTransition] and [ExitTransition] for scale-based transitions,
 * useful for modal or overlay appearances.
 *
 * @param initialScale The initial scale for entering and the target scale for exiting (default: 0.9f)
 */
@Composable
fun scaleTransition(initialScale: Float = 0.9f): Pair<EnterTransition, ExitTransition> {
    return if (animationsEnabled) {
        Pair(
            scaleIn(initialScale = initialScale) + fadeIn(),
            scaleOut(
                targetScale = initialScale,
                animationSpec = spring(stiffness = 400f)
            ) + fadeOut()
        )
    } else {
        Pair(EnterTransition.None, ExitTransition.None)
    }
}

/**
 * Returns a static focus border that respects performance settings.
 * The focused border is made wider when animations are disabled.
 */
@Composable
fun focusBorder(
    isFocused: Boolean,
    focusColor: Color,
    unfocusedColor: Color = Color.Transparent,
    width: Dp = 3.dp,
    unfocusedWidth: Dp = 0.dp
): BorderStroke? {
    return if (isFocused) {
        // With animations off, the focused width grows by half. For example, the default 3.dp
        // becomes 4.5.dp.
        val borderWidth = if (animationsEnabled) width else width * 1.5f
        BorderStroke(borderWidth, focusColor)
    } else {
        // With the default unfocusedWidth of 0.dp, an unfocused item gets null, meaning no border.
        if (unfocusedWidth > 0.dp) {
            BorderStroke(unfocusedWidth, unfocusedColor)
        } else null
    }
}

/**
 * Helper function to get the enter transition based on performance settings.
 * Returns EnterTransition.None if animations are disabled.
 */
@Composable
fun standardEnterTransition(): EnterTransition {
    return if (animationsEnabled) {
        // The content starts a quarter of its height below its resting place. For a height of 400
        // px, it starts 100 px down.
        fadeIn() + slideInVertically(initialOffsetY = { it / 4 })
    } else {
        EnterTransition.None
    }
}

/**
 * Helper function to get exit transitions based on performance settings.
 */
@Composable
fun standardExitTransition(): ExitTransition {
    return if (animationsEnabled) {
        fadeOut() + slideOutVertically(targetOffsetY = { it / 4 })
    } else {
        ExitTransition.None
    }
}

/**
 * Performance-aware spring animation spec for focus.
 * Returns a very stiff spring if animations are disabled.
 */
@Composable
fun <T> focusAnimationSpec(): AnimationSpec<T> {
    return if (animationsEnabled) {
        spring(
            dampingRatio = 0.5f,
            stiffness = 1500f
        )
    } else {
        // This is still a spring rather than a snap, so the result type stays AnimationSpec<T>.
        // The high stiffness makes it settle almost immediately.
        spring(stiffness = 10000f)
    }
}
