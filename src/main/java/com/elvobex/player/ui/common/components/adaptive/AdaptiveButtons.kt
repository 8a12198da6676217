/*
 * Draws the app's buttons in one of two forms, chosen per composition from LocalDeviceType: on TV
 * a tv-material3 Button that handles D-pad focus with scale, glow and border effects, and on
 * mobile or tablet a clipped Box that reacts to taps. The styled buttons get a resting and a
 * focused container color from getButtonColors, swap in ButtonColors.disabled when not enabled,
 * and pass the result to whichever branch runs. The style wrappers delegate to DialogButton with a
 * fixed DialogButtonStyle. The shared ButtonShape keeps clip, container and focus border outlines
 * matched.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ButtonScale
import androidx.tv.material3.Glow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/**
 * Shared 8dp rounded outline used as the TV container shape, the mobile clip and the focused
 * border outline of the dialog-style buttons, so the three edges line up; SmallActionButton builds
 * its own 6dp shape instead.
 */
val ButtonShape = RoundedCornerShape(8.dp)

/**
 * TV-optimized button with D-pad focus support
 * Mobile equivalent for touch interactions
 */
@Composable
fun AdaptiveIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = Color.Transparent,
    focusRequester: FocusRequester? = null,
    content: @Composable () -> Unit
) {
    // Read on every composition; the when below branches entirely on this value, so a change in
    // the provided DeviceType recomposes the button into the other layout.
    val deviceType = LocalDeviceType.current
    // remember keeps the flag across recompositions, and writing it from the onFocusChanged
    // callback below triggers a recomposition.
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The optional focusRequester is added before onFocusChanged so callers can move D-pad focus
    // to this button; a null requester adds the empty Modifier and leaves the chain as it was.
    // Only the TV Button receives this chain.
    val bgModifier =
        modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ).onFocusChanged { isFocused = it.isFocused }

    // TV gets a focusable tv-material3 Button; mobile and tablet get a Box that handles taps
    // itself.
    when (deviceType) {
        DeviceType.TV -> {
            // Focus enlarges the button to 1.1 times its size, so a 40dp icon area draws at 44dp,
            // while pressing keeps it at 1; focus also adds a translucent white fill and a 2dp
            // circular outline in ButtonColors.focusBorder.
            Button(
                onClick = onClick,
                modifier = bgModifier,
                enabled = enabled,
                colors =
                    ButtonDefaults.colors(
                        containerColor = containerColor,
                        focusedContainerColor = Color.White.copy(alpha = 0.2f),
                    ),
                scale =
                    ButtonDefaults.scale(
                        scale = 1f,
                        focusedScale = 1.1f,
                        pressedScale = 1f,
                    ),
                border =
                    ButtonDefaults.border(
                        focusedBorder =
                            Border(
                                border = BorderStroke(2.dp, ButtonColors.focusBorder),
                                shape = CircleShape,
                            ),
                    ),
                contentPadding = PaddingValues(8.dp),
            ) {
                content()
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // clip runs first so the rectangular background fill and the tap area are cut to a
            // circle; padding runs last so the 8dp inset sits inside the colored area instead of
            // around it.
            Box(
                modifier =
                    modifier
                        .clip(CircleShape)
                        .background(
                            if (isFocused) Color.White.copy(alpha = 0.2f) else containerColor,
                            shape = androidx.compose.ui.graphics.RectangleShape,
                        ).then(
                            if (enabled) {
                                // Keying pointerInput on onClick restarts the gesture coroutine
                                // when a new lambda arrives, so a tap always calls the current
                                // handler; when disabled no pointer input is attached and this Box
                                // ignores taps.
                                Modifier.pointerInput(onClick) {
                                    detectTapGestures(onTap = { onClick() })
                                }
                            } else {
                                Modifier
                            },
                        ).padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}

/**
 * Standardized dialog button with consistent styling and focus states
 * @param text Button text content
 * @param onClick Click handler
 * @param style Button visual style variant
 * @param modifier Optional modifier
 * @param enabled Whether button is enabled
 */
@Composable
fun DialogButton(
    text: String,
    onClick: () -> Unit,
    style: DialogButtonStyle,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Destructures the (resting, focused) container color pair for the requested style.
    val (containerColor, focusedContainerColor) = getButtonColors(style)
    // A disabled button shows ButtonColors.disabled as its resting color whatever its style.
    val displayContainerColor = if (enabled) containerColor else ButtonColors.disabled
    // Priority is disabled, then focused, then resting: enabled = false with isFocused = true
    // still yields ButtonColors.disabled. Only the mobile Box reads this value; the TV Button
    // chooses among the colors passed to it from its own state.
    val currentColor =
        when {
            !enabled -> ButtonColors.disabled
            isFocused -> focusedContainerColor
            else -> displayContainerColor
        }

    val bgModifier =
        modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ).onFocusChanged { isFocused = it.isFocused }

    // The TV branch uses bgModifier, carrying the focus requester and focus tracking; the mobile
    // branch starts again from the caller's modifier.
    when (deviceType) {
        DeviceType.TV -> {
            // ButtonScale takes resting 1, focused 1.03, pressed 0.97 and two disabled scales of
            // 1, so a 120dp wide button draws about 123.6dp wide under focus and 116.4dp while
            // pressed. Padding values are start, top, end, bottom.
            Button(
                onClick = onClick,
                modifier = bgModifier,
                enabled = enabled,
                shape = ButtonDefaults.shape(ButtonShape),
                scale = ButtonScale(1f, 1.03f, 0.97f, 1f, 1f),
                colors =
                    ButtonDefaults.colors(
                        containerColor = displayContainerColor,
                        focusedContainerColor = focusedContainerColor,
                        disabledContainerColor = ButtonColors.disabled,
                        contentColor = Color.White,
                        focusedContentColor = Color.White,
                        disabledContentColor = Color.White.copy(alpha = 0.5f),
                    ),
                glow = ButtonDefaults.glow(focusedGlow = Glow(ButtonColors.focusShadow, 8.dp)),
                border =
                    ButtonDefaults.border(
                        focusedBorder =
                            Border(
                                border = BorderStroke(2.dp, ButtonColors.focusBorder),
                                shape = ButtonShape,
                            ),
                    ),
                contentPadding = PaddingValues(20.dp, 12.dp, 20.dp, 12.dp),
            ) {
                // The label color follows the same enabled rule as the Button's content colors;
                // PRIMARY labels are bold and every other style is medium weight.
                Text(
                    text = text,
                    color = if (enabled) Color.White else Color.White.copy(alpha = 0.5f),
                    fontWeight = if (style == DialogButtonStyle.PRIMARY) FontWeight.Bold else FontWeight.Medium,
                )
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // widthIn min 80 keeps short labels from shrinking the button below 80dp; heightIn max
            // 48, with 14dp of vertical padding applied after it, leaves at most 20dp for the
            // single text line.
            Box(
                modifier =
                    modifier
                        .widthIn(min = 80.dp)
                        .heightIn(max = 48.dp)
                        .clip(ButtonShape)
                        .background(currentColor, shape = androidx.compose.ui.graphics.RectangleShape)
                        .then(
                            if (enabled) {
                                Modifier.pointerInput(onClick) {
                                    detectTapGestures(onTap = { onClick() })
                                }
                            } else {
                                Modifier
                            },
                        ).semantics {
                            // A Box with pointerInput carries no role of its own, so this marks it
                            // as a button for accessibility services.
                            role = Role.Button
                        }.padding(horizontal = 20.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // One line with an ellipsis keeps long labels inside the capped height instead of
                // wrapping.
                Text(
                    text = text,
                    color = if (enabled) Color.White else Color.White.copy(alpha = 0.5f),
                    fontWeight = if (style == DialogButtonStyle.PRIMARY) FontWeight.Bold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Simplified function signatures for common button types
 * Reduces repetitive code while maintaining flexibility
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    // Every argument passes through unchanged; only the style is fixed, so look and behavior come
    // entirely from DialogButton.
    DialogButton(
        text = text,
        onClick = onClick,
        style = DialogButtonStyle.PRIMARY,
        modifier = modifier,
        enabled = enabled,
        focusRequester = focusRequester,
    )
}

/**
 * Same pass-through as PrimaryButton with SECONDARY; the wrappers below differ only in the style
 * they fix.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    DialogButton(
        text = text,
        onClick = onClick,
        style = DialogButtonStyle.SECONDARY,
        modifier = modifier,
        enabled = enabled,
        focusRequester = focusRequester,
    )
}

@Composable
fun TertiaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    DialogButton(
        text = text,
        onClick = onClick,
        style = DialogButtonStyle.TERTIARY,
        modifier = modifier,
        enabled = enabled,
        focusRequester = focusRequester,
    )
}

@Composable
fun CancelButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    DialogButton(
        text = text,
        onClick = onClick,
        style = DialogButtonStyle.CANCEL,
        modifier = modifier,
        enabled = enabled,
        focusRequester = focusRequester,
    )
}

/**
 * DESTRUCTIVE maps to ButtonColors.destructive and destructiveFocused in getButtonColors.
 */
@Composable
fun DestructiveButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    DialogButton(
        text = text,
        onClick = onClick,
        style = DialogButtonStyle.DESTRUCTIVE,
        modifier = modifier,
        enabled = enabled,
        focusRequester = focusRequester,
    )
}

/**
 * INFO maps to ButtonColors.info and infoFocused in getButtonColors.
 */
@Composable
fun InfoButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    DialogButton(
        text = text,
        onClick = onClick,
        style = DialogButtonStyle.INFO,
        modifier = modifier,
        enabled = enabled,
        focusRequester = focusRequester,
    )
}

/**
 * Enhanced button component that supports custom content
 */
@Composable
fun DialogButtonWithContent(
    onClick: () -> Unit,
    style: DialogButtonStyle,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    content: @Composable () -> Unit,
) {
    // Follows DialogButton's logic but draws a caller-supplied composable instead of a text label.
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    val (containerColor, focusedContainerColor) = getButtonColors(style)
    // Same rule as DialogButton, written with the condition negated.
    val displayContainerColor = if (!enabled) ButtonColors.disabled else containerColor
    // Disabled beats focused, which beats resting; read only by the mobile Box.
    val currentColor =
        when {
            !enabled -> ButtonColors.disabled
            isFocused -> focusedContainerColor
            else -> displayContainerColor
        }

    val bgModifier =
        modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ).onFocusChanged { isFocused = it.isFocused }

    when (deviceType) {
        DeviceType.TV -> {
            // Same scale, colors, glow and border as DialogButton; only the horizontal padding
            // drops to 16dp, giving custom content a little more room.
            Button(
                onClick = onClick,
                modifier = bgModifier,
                enabled = enabled,
                shape = ButtonDefaults.shape(ButtonShape),
                scale = ButtonScale(1f, 1.03f, 0.97f, 1f, 1f),
                colors =
                    ButtonDefaults.colors(
                        containerColor = displayContainerColor,
                        focusedContainerColor = focusedContainerColor,
                        disabledContainerColor = ButtonColors.disabled,
                        contentColor = Color.White,
                        focusedContentColor = Color.White,
                        disabledContentColor = Color.White.copy(alpha = 0.5f),
                    ),
                glow = ButtonDefaults.glow(focusedGlow = Glow(ButtonColors.focusShadow, 8.dp)),
                border =
                    ButtonDefaults.border(
                        focusedBorder =
                            Border(
                                border = BorderStroke(2.dp, ButtonColors.focusBorder),
                                shape = ButtonShape,
                            ),
                    ),
                contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp),
            ) {
                // The content lambda is drawn inside the Button, so it takes on the Button's focus
                // scaling and sits within the 16/12dp padding.
                content()
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // Unlike DialogButton there are no width or height limits, so the size comes from the
            // content plus 16dp horizontal and 12dp vertical padding.
            Box(
                modifier =
                    modifier
                        .clip(ButtonShape)
                        .background(currentColor, shape = androidx.compose.ui.graphics.RectangleShape)
                        .then(
                            if (enabled) {
                                // Taps are handled only when enabled; keyed on onClick so a new
                                // handler replaces the running gesture detector.
                                Modifier.pointerInput(onClick) {
                                    detectTapGestures(onTap = { onClick() })
                                }
                            } else {
                                Modifier
                            },
                        ).semantics {
                            role = Role.Button
                        }.padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}

/**
 * Optional alternative button style for specific use cases
 */
@Composable
fun OptionButton(
    text: String,
    onClick: () -> Unit,
    style: DialogButtonStyle = DialogButtonStyle.PRIMARY,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Same color lookup as DialogButton; style defaults to PRIMARY here.
    val (containerColor, focusedContainerColor) = getButtonColors(style)
    val displayContainerColor = if (enabled) containerColor else ButtonColors.disabled
    // The disabled case returns displayContainerColor, which already equals ButtonColors.disabled
    // when not enabled, so the result matches DialogButton's.
    val currentColor =
        when {
            !enabled -> displayContainerColor
            isFocused -> focusedContainerColor
            else -> displayContainerColor
        }
    // This chain, with focus tracking and the optional requester, goes only to the TV Button.
    val bgModifier =
        modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ).onFocusChanged { isFocused = it.isFocused }
    when (deviceType) {
        DeviceType.TV -> {
            // ButtonDefaults.scale gives resting 1, focused 1.02 and pressed 0.98, a gentler
            // response than DialogButton's 1.03/0.97, paired with a smaller 6dp glow and 20/14dp
            // padding.
            Button(
                onClick = onClick,
                modifier = bgModifier,
                enabled = enabled,
                shape = ButtonDefaults.shape(ButtonShape),
                scale = ButtonDefaults.scale(1f, 1.02f, 0.98f),
                colors =
                    ButtonDefaults.colors(
                        containerColor = displayContainerColor,
                        focusedContainerColor = focusedContainerColor,
                        disabledContainerColor = ButtonColors.disabled,
                        contentColor = Color.White,
                        focusedContentColor = Color.White,
                        disabledContentColor = Color.White.copy(alpha = 0.5f),
                    ),
                glow = ButtonDefaults.glow(focusedGlow = Glow(ButtonColors.focusShadow, 6.dp)),
                border =
                    ButtonDefaults.border(
                        focusedBorder =
                            Border(
                                border = BorderStroke(2.dp, ButtonColors.focusBorder),
                                shape = ButtonShape,
                            ),
                    ),
                contentPadding = PaddingValues(20.dp, 14.dp, 20.dp, 14.dp),
            ) {
                // Always medium weight, whatever the style, unlike DialogButton's bold PRIMARY
                // label.
                Text(
                    text = text,
                    color = if (enabled) Color.White else Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            // heightIn max 52 minus the 28dp of vertical padding leaves 24dp for text; there is no
            // minimum width, so a short label yields a narrow button.
            Box(
                modifier =
                    modifier
                        .heightIn(max = 52.dp)
                        .clip(ButtonShape)
                        .background(currentColor, shape = androidx.compose.ui.graphics.RectangleShape)
                        .then(
                            if (enabled) {
                                Modifier.pointerInput(onClick) {
                                    detectTapGestures(onTap = { onClick() })
                                }
                            } else {
                                Modifier
                            },
                        ).semantics {
                            role = Role.Button
                        }.padding(horizontal = 20.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Single line with an ellipsis so long labels do not overflow the 52dp height cap.
                Text(
                    text = text,
                    color = if (enabled) Color.White else Color.White.copy(alpha = 0.5f),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Small compact button for inline actions
 */
@Composable
fun SmallActionButton(
    text: String,
    onClick: () -> Unit,
    style: DialogButtonStyle = DialogButtonStyle.PRIMARY,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    isLoading: Boolean = false,
) {
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Loading disables the button: enabled = true with isLoading = true gives actualEnabled =
    // false, so it shows the disabled color and ignores clicks and taps until loading ends.
    val actualEnabled = enabled && !isLoading

    val (containerColor, focusedContainerColor) = getButtonColors(style)
    // Uses actualEnabled, so a loading button gets ButtonColors.disabled even when the caller
    // passed enabled = true.
    val displayContainerColor = if (actualEnabled) containerColor else ButtonColors.disabled
    // Disabled first, then focused, then resting, evaluated against actualEnabled; read only by
    // the mobile Box.
    val currentColor =
        when {
            !actualEnabled -> displayContainerColor
            isFocused -> focusedContainerColor
            else -> displayContainerColor
        }

    // The optional requester and focus tracking apply to the TV Button only.
    val bgModifier =
        modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ).onFocusChanged { isFocused = it.isFocused }

    when (deviceType) {
        DeviceType.TV -> {
            // A 6dp outline, smaller than ButtonShape, used for both the container and the focus
            // border so the two match.
            val smallButtonShape = RoundedCornerShape(6.dp)
            // Passing actualEnabled to the Button makes isLoading disable it as well; focus scales
            // to 1.05 and presses to 0.95, stronger than the larger buttons, around compact 12/8dp
            // padding.
            Button(
                onClick = onClick,
                modifier = bgModifier,
                enabled = actualEnabled,
                shape = ButtonDefaults.shape(smallButtonShape),
                scale = ButtonDefaults.scale(1f, 1.05f, 0.95f),
                colors =
                    ButtonDefaults.colors(
                        containerColor = displayContainerColor,
                        focusedContainerColor = focusedContainerColor,
                        disabledContainerColor = ButtonColors.disabled,
                        contentColor = Color.White,
                        focusedContentColor = Color.White,
                        disabledContentColor = Color.White.copy(alpha = 0.5f),
                    ),
                glow = ButtonDefaults.glow(focusedGlow = Glow(ButtonColors.focusShadow, 6.dp)),
                border =
                    ButtonDefaults.border(
                        focusedBorder =
                            Border(
                                border = BorderStroke(2.dp, ButtonColors.focusBorder),
                                shape = smallButtonShape,
                            ),
                    ),
                contentPadding = PaddingValues(12.dp, 8.dp, 12.dp, 8.dp),
            ) {
                // While loading, a 14dp white spinner with a 2dp stroke replaces the label; the
                // text is not drawn at all.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // The bodySmall typography keeps the label compact; color still follows
                    // actualEnabled, so it dims during loading.
                    Text(
                        text = text,
                        color = if (actualEnabled) Color.White else Color.White.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        DeviceType.MOBILE, DeviceType.TABLET -> {
            val smallButtonShape = RoundedCornerShape(6.dp)
            // heightIn max 36 minus the 16dp of vertical padding leaves 20dp for content; widthIn
            // min 36 gives very short labels at least a 36dp wide tap area.
            Box(
                modifier =
                    modifier
                        .heightIn(max = 36.dp)
                        .widthIn(min = 36.dp)
                        .clip(smallButtonShape)
                        .background(currentColor, shape = androidx.compose.ui.graphics.RectangleShape)
                        .then(
                            if (actualEnabled) {
                                // Tap handling is attached only when actualEnabled, so taps during
                                // loading are ignored; keyed on onClick so a changed handler
                                // restarts the detector.
                                Modifier.pointerInput(onClick) {
                                    detectTapGestures(onTap = { onClick() })
                                }
                            } else {
                                Modifier
                            },
                        ).semantics {
                            role = Role.Button
                        }.padding(horizontal = 12.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Same swap as the TV branch: a spinner while loading, otherwise a single
                // ellipsized label.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = text,
                        color = if (actualEnabled) Color.White else Color.White.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * Maps each style to its (resting, focused) container colors from ButtonColors. Being a when
 * expression with no else branch, it stops compiling if DialogButtonStyle gains a value without a
 * matching branch here.
 */
private fun getButtonColors(style: DialogButtonStyle): Pair<Color, Color> =
    when (style) {
        // PRIMARY also sets the default style of OptionButton and SmallActionButton and is the one
        // style DialogButton labels in bold.
        DialogButtonStyle.PRIMARY ->
            Pair(
                ButtonColors.primary,
                ButtonColors.primaryFocused,
            )
        DialogButtonStyle.SECONDARY ->
            Pair(
                ButtonColors.secondary,
                ButtonColors.secondaryFocused,
            )
        DialogButtonStyle.TERTIARY ->
            Pair(
                ButtonColors.tertiary,
                ButtonColors.tertiaryFocused,
            )
        DialogButtonStyle.CANCEL ->
            Pair(
                ButtonColors.cancel,
                ButtonColors.cancelFocused,
            )
        DialogButtonStyle.DESTRUCTIVE ->
            Pair(
                ButtonColors.destructive,
                ButtonColors.destructiveFocused,
            )
        DialogButtonStyle.INFO ->
            Pair(
                ButtonColors.info,
                ButtonColors.infoFocused,
            )
    }
