/*
 * Compose building blocks for TV screens: a focusable card and a focusable surface, a padded
 * container for overscan margins, and modifiers that turn remote key presses into optional
 * callbacks. The card and surface each keep a local isFocused flag. Their onFocusChanged modifier
 * writes it, and their animated scale, border, elevation and color read it, so that modifier must
 * stay in the chain. Both pass a focused scale of 1 to the library component and apply their own
 * scale modifier, which the animationsEnabled setting can switch off. The key handlers react only
 * to key-down events and report an event as consumed according to which callbacks were supplied.
 */
package com.elvobex.player.ui.common.tv

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.ClickableSurfaceShape
import androidx.tv.material3.Glow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import com.elvobex.player.ui.common.device.TvDimensions
import com.elvobex.player.ui.common.performance.animationsEnabled
import com.elvobex.player.ui.common.performance.focusAnimationSpec
import com.elvobex.player.ui.common.performance.shadowsEnabled
import com.elvobex.player.ui.theme.Primary

/**
 * TV-optimized focusable card component.
 * Features:
 * - Large focus indicator border
 * - Scale animation on focus
 * - Glow effect on focus
 */
@Composable
fun TvFocusableCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    shape: Shape = RoundedCornerShape(TvDimensions.cardCornerRadius),
    focusedScale: Float = 1.05f,
    focusedElevation: Dp = 16.dp,
    unfocusedElevation: Dp = 4.dp,
    focusedBorderColor: Color = Primary,
    focusedBorderWidth: Dp = 3.dp,
    content: @Composable BoxScope.() -> Unit
) {
    // Starts false, so the first frame draws the unfocused state; it changes only through the
    // onFocusChanged callback in finalModifier.
    var isFocused by remember { mutableStateOf(false) }
    // When animations are off, only the scale stays at 1.0. Elevation and border width still
    // animate between their focused and unfocused targets.
    val animationsOn = animationsEnabled
    val shadowsOn = shadowsEnabled

    // With the default focusedScale of 1.05, a focused card grows by 5 percent when animations are
    // on; in every other case the target is 1.0.
    val scale by animateFloatAsState(
        targetValue = if (isFocused && animationsOn) focusedScale else 1.0f,
        animationSpec = focusAnimationSpec(),
        label = "focus_scale"
    )

    val elevationValue by animateDpAsState(
        targetValue = if (isFocused) focusedElevation else unfocusedElevation,
        animationSpec = focusAnimationSpec(),
        label = "focus_elevation"
    )

    // This animated width feeds cardBorder, so the focused border grows from 0 to
    // focusedBorderWidth instead of appearing at full width.
    val borderWidth by animateDpAsState(
        targetValue = if (isFocused) focusedBorderWidth else 0.dp,
        animationSpec = focusAnimationSpec(),
        label = "focus_border"
    )

    // The focus requester is attached before onFocusChanged, and the scale is applied last to the
    // modifier handed to Card.
    val finalModifier = modifier
        .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
        .onFocusChanged { isFocused = it.isFocused }
        .scale(scale)

    val cardColors = CardDefaults.colors(
        containerColor = MaterialTheme.colorScheme.surface,
        focusedContainerColor = MaterialTheme.colorScheme.surface
    )

    // Keeping the Card's own focused scale at 1 avoids scaling twice, once by Card and once by the
    // scale modifier above.
    val cardScale = CardDefaults.scale(focusedScale = 1f) // Handled by manual scale modifier

    // Only the focused border is set, using the animated width, so it fades in and out with focus.
    val cardBorder = CardDefaults.border(
        focusedBorder = Border(BorderStroke(borderWidth, focusedBorderColor), shape = shape)
    )

    // The tinted glow uses the border color at half alpha and follows the animated elevation. With
    // shadows off, the default glow is used and the elevation value has no visible effect.
    val cardGlow = if (shadowsOn) {
        CardDefaults.glow(
            focusedGlow = Glow(
                elevationColor = focusedBorderColor.copy(alpha = 0.5f),
                elevation = elevationValue
            )
        )
    } else {
        CardDefaults.glow()
    }

    Card(
        onClick = onClick,
        modifier = finalModifier,
        onLongClick = onLongClick,
        shape = CardDefaults.shape(shape = shape),
        colors = cardColors,
        scale = cardScale,
        border = cardBorder,
        glow = cardGlow
    ) {
        // Wrapping the slot in a Box gives the content its BoxScope receiver, with the default
        // alignment at the top start.
        Box(
            contentAlignment = Alignment.TopStart,
            content = content
        )
    }
}

/**
 * TV-optimized focusable surface for buttons and interactive elements.
 */
@Composable
fun TvFocusableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    shape: Shape = RoundedCornerShape(8.dp),
    focusedScale: Float = 1.02f,
    focusedColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
    content: @Composable BoxScope.() -> Unit
) {
    // Uses the same focus-tracking pattern as TvFocusableCard, and the same scale gating by
    // animationsEnabled.
    var isFocused by remember { mutableStateOf(false) }
    val animationsOn = animationsEnabled

    val scale by animateFloatAsState(
        targetValue = if (isFocused && animationsOn) focusedScale else 1.0f,
        animationSpec = focusAnimationSpec(),
        label = "surface_scale"
    )

    // Selection wins over focus, so a surface that is both selected and focused gets primary at
    // 0.3 alpha rather than focusedColor.
    val targetColor = when {
        selected -> MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
        isFocused -> focusedColor
        else -> Color.Transparent
    }
    
    // Uses the default animation spec, not focusAnimationSpec, so this color fade is not tied to
    // the shared focus timing.
    val animatedColor by animateColorAsState(
        targetValue = targetColor,
        label = "surface_color"
    )

    // The animated color is given as containerColor, while focusedContainerColor is the fixed
    // focusedColor. The focused border is always 2.dp in Primary.
    Surface(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .scale(scale),
        enabled = enabled,
        shape = ClickableSurfaceShape(shape, shape, shape, shape, shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = animatedColor,
            focusedContainerColor = focusedColor
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f), // Handled by manual scale
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(BorderStroke(2.dp, Primary), shape = shape)
        )
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            content = content
        )
    }
}

/**
 * Overscan-safe container for TV screens.
 * Ensures content stays within safe area margins.
 */
@Composable
fun TvOverscanSafeContainer(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = TvDimensions.screenMarginHorizontal,
    verticalPadding: Dp = TvDimensions.screenMarginVertical,
    content: @Composable BoxScope.() -> Unit
) {
    // The padding comes after the caller's modifier, so any size or background the caller sets
    // covers the margin area and the content sits inside it.
    Box(
        modifier = modifier
            .padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding
            ),
        contentAlignment = Alignment.TopStart,
        content = content
    )
}

/**
 * Extension modifier for handling D-pad key events.
 */
@Composable
fun Modifier.handleDpadEvents(
    onUp: (() -> Unit)? = null,
    onDown: (() -> Unit)? = null,
    onLeft: (() -> Unit)? = null,
    onRight: (() -> Unit)? = null,
    onSelect: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onMenu: (() -> Unit)? = null,
    consumeUnhandled: Boolean = false
): Modifier {
    // The handler is rebuilt whenever any callback or the flag changes, so the latest lambdas are
    // always invoked. Only KeyDown is handled, and every other event type returns false.
    val handler: (KeyEvent) -> Boolean = remember(onUp, onDown, onLeft, onRight, onSelect, onBack, onMenu, consumeUnhandled) {
        {
                event: KeyEvent ->
            when (event.type) {
                KeyEventType.KeyDown -> {
                    // The key is resolved from the platform key code of the native event.
                    when (Key(event.nativeKeyEvent.keyCode)) {
                        Key.DirectionUp -> {
                            onUp?.invoke()
                            // Returns true when a callback exists or consumeUnhandled is set. For
                            // example, a null onUp with consumeUnhandled true swallows Up presses
                            // so they go no further.
                            onUp != null || consumeUnhandled
                        }
                        Key.DirectionDown -> {
                            onDown?.invoke()
                            onDown != null || consumeUnhandled
                        }
                        Key.DirectionLeft -> {
                            onLeft?.invoke()
                            onLeft != null || consumeUnhandled
                        }
                        Key.DirectionRight -> {
                            onRight?.invoke()
                            onRight != null || consumeUnhandled
                        }
                        // The D-pad center button and Enter both route to onSelect.
                        Key.DirectionCenter, Key.Enter -> {
                            onSelect?.invoke()
                            onSelect != null || consumeUnhandled
                        }
                        Key.Back, Key.Escape -> {
                            onBack?.invoke()
                            // Back and Menu ignore consumeUnhandled, so without a callback these
                            // keys always pass through to other handlers.
                            onBack != null
                        }
                        Key.Menu -> {
                            onMenu?.invoke()
                            onMenu != null
                        }
                        else -> false
                    }
                }
                else -> false
            }
        }
    }
    return this.onKeyEvent(handler)
}

/**
 * Media key handler for TV remote control.
 */
@Composable
fun Modifier.handleMediaKeys(
    onPlayPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onRewind: (() -> Unit)? = null,
    onFastForward: (() -> Unit)? = null,
    onChannelUp: (() -> Unit)? = null,
    onChannelDown: (() -> Unit)? = null,
    onInfo: (() -> Unit)? = null
): Modifier {
    // The handler is keyed on every callback, so new lambdas produce a new handler. There is no
    // consumeUnhandled option here.
    val handler: (KeyEvent) -> Boolean = remember(onPlayPause, onStop, onRewind, onFastForward, onChannelUp, onChannelDown, onInfo) {
        {
                event: KeyEvent ->
            when (event.type) {
                KeyEventType.KeyDown -> {
                    when (Key(event.nativeKeyEvent.keyCode)) {
                        // Play, Pause and PlayPause all map to the single toggle callback.
                        Key.MediaPlay, Key.MediaPause, Key.MediaPlayPause -> {
                            onPlayPause?.invoke()
                            // The key is consumed only when its callback was supplied; otherwise
                            // it propagates.
                            onPlayPause != null
                        }
                        Key.MediaStop -> {
                            onStop?.invoke()
                            onStop != null
                        }
                        Key.MediaRewind -> {
                            onRewind?.invoke()
                            onRewind != null
                        }
                        Key.MediaFastForward -> {
                            onFastForward?.invoke()
                            onFastForward != null
                        }
                        Key.ChannelUp -> {
                            onChannelUp?.invoke()
                            onChannelUp != null
                        }
                        Key.ChannelDown -> {
                            onChannelDown?.invoke()
                            onChannelDown != null
                        }
                        Key.Info -> {
                            onInfo?.invoke()
                            onInfo != null
                        }
                        else -> false
                    }
                }
                else -> false
            }
        }
    }
    return this.onKeyEvent(handler)
}

/**
 * Apply TV focus styling to any composable.
 */
@Composable
fun Modifier.tvFocusIndicator(
    isFocused: Boolean,
    focusColor: Color = Primary,
    focusBorderWidth: Dp = 3.dp,
    shape: Shape = RoundedCornerShape(8.dp)
): Modifier {
    // The card and surface track focus themselves, but here the caller supplies isFocused.
    val animationsOn = animationsEnabled
    val borderWidth by animateDpAsState(
        targetValue = if (isFocused) focusBorderWidth else 0.dp,
        animationSpec = focusAnimationSpec(),
        label = "border_width"
    )
    
    // If the element is unfocused and animations are off, the modifier is returned unchanged. With
    // animations on, the clip stays applied while unfocused so the shrinking border can animate
    // out.
    return if (isFocused || animationsOn) {
        this.then(
            Modifier
                .clip(shape)
                .then(
                    if (borderWidth > 0.dp) {
                        // The focus color fills the clipped shape, and the padding insets the
                        // content by borderWidth on each side. With 3.dp, the color shows as a
                        // 3.dp ring around the content.
                        Modifier.background(focusColor, shape).padding(borderWidth)
                    } else {
                        Modifier
                    }
                )
        )
    } else {
        this
    }
}
