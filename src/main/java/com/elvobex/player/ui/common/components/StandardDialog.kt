/*
 * Builds a family of dialogs on Compose's Dialog window with the platform default width turned
 * off, so each dialog sets its own size. AdaptiveDialog, ContentDialog and OptionsDialog get a
 * width fraction from rememberDialogDimensions, plus either a screen-height fraction or a dp cap.
 * Each then draws the same rounded, padded column with an optional title and close-button row.
 * StandardDialog uses a fixed width instead and is the shell for RecordingExitDialog,
 * StandardAlertDialog and StandardConfirmDialog. Each of those three asks for focus on one of its
 * buttons 100 ms after it first appears. DialogCloseButton is a focusable card on TV and a
 * tap-detecting box on other devices.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.ui.common.components.adaptive.CancelButton
import com.elvobex.player.ui.common.components.adaptive.DestructiveButton
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.components.adaptive.OptionButton
import com.elvobex.player.ui.common.components.adaptive.PrimaryButton
import com.elvobex.player.ui.common.device.DeviceOrientation
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType
import com.elvobex.player.ui.common.device.rememberOrientation

/**
 * Responsive adaptive dialog that shrink-wraps around its content.
 * Width is a fraction of the screen chosen by size, device type and orientation.
 * Height is dynamic, capped by a fraction of the screen height or by a maximum height.
 *
 * @param size The size category of the dialog
 */
@Composable
fun AdaptiveDialog(
    onDismiss: () -> Unit,
    size: DialogSize = DialogSize.SMALL,
    title: String? = null,
    showCloseButton: Boolean = false,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The result is rebuilt only when size, device type or orientation changes, because
    // rememberDialogDimensions keys its remember on those three values.
    val dimensions = rememberDialogDimensions(size)
    // Screen height in dp, as a float so it can be multiplied by the height fraction below; for
    // example, 800 dp × 0.7 gives a 560 dp cap.
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()

    // Setting usePlatformDefaultWidth = false lets the width fraction below control the dialog
    // width instead of the platform default. Back press and taps outside the dialog both call
    // onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Modifier order matters here. The width and height limits come before clip and
        // background, so the rounded background covers the whole limited area. Padding comes last,
        // so the 24 dp inset sits inside the background.
        Column(
            modifier = modifier
                .fillMaxWidth(fraction = dimensions.widthFraction)
                .then(
                    if (dimensions.heightFraction != null) {
                        // Fraction branch: the cap is a share of the screen height, e.g. SMALL on
                        // an 800 dp portrait screen gives 800 × 0.5 = 400 dp. heightIn sets only a
                        // maximum, so short content still shrink-wraps.
                        Modifier.heightIn(max = (screenHeight * dimensions.heightFraction).dp)
                    } else {
                        // WRAP_CONTENT branch: heightFraction is null, so the cap is the fixed
                        // maxHeight. If maxHeight is also null, 600 dp is used.
                        Modifier.heightIn(max = dimensions.maxHeight ?: 600.dp)
                    }
                )
                .clip(RoundedCornerShape(16.dp))
                .background(DialogColors.background)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header row is drawn when there is a title, a close button or both. With neither,
            // the content starts right at the top padding.
            if (title != null || showCloseButton) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (title != null) {
                        // The title takes all leftover width through weight(1f) and is cut to two
                        // lines with an ellipsis, so a long title cannot push the close button out
                        // of the row.
                        Text(
                            text = title,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = DialogColors.title,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        // With no title, this weighted spacer still fills the row, which keeps the
                        // close button against the right edge.
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    if (showCloseButton) {
                        // The 12 dp gap between title and close button is added only when the
                        // button is shown.
                        Spacer(modifier = Modifier.width(12.dp))
                        // The close button calls the same onDismiss as back press and outside
                        // taps, so all three close the dialog the same way.
                        DialogCloseButton(
                            onClick = onDismiss
                        )
                    }
                }
                // Separates the header row from the content; it is skipped together with the row.
                Spacer(modifier = Modifier.height(16.dp))
            }
            
            // Content goes straight into the outer column with no scroll modifier here, so any
            // scrolling is up to the caller.
            content()
        }
    }
}

/**
 * A reusable, responsive content dialog sized by [DialogSize], device type
 * and orientation, with a scrollable content area and a row of buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ContentDialog(
    onDismiss: () -> Unit,
    size: DialogSize = DialogSize.SMALL,
    title: String? = null,
    showCloseButton: Boolean = false,
    buttons: @Composable () -> Unit = ComposableSingletonsStandardDialogKt.lambda_2,
    content: @Composable ColumnScope.() -> Unit
) {
    val dimensions = rememberDialogDimensions(size)
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    // Scroll state for the content area only. The title row and the buttons stay in place while it
    // scrolls.
    val contentScrollState = rememberScrollState()

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Uses the same size caps, clip, background and padding as AdaptiveDialog, but starts from
        // a bare Modifier because ContentDialog takes no modifier parameter.
        Column(
            modifier = Modifier
                .fillMaxWidth(fraction = dimensions.widthFraction)
                .then(if (dimensions.heightFraction != null) {
                    // Fraction cap, computed the same way as in AdaptiveDialog: screen height
                    // times heightFraction.
                    Modifier.heightIn(max = (screenHeight * dimensions.heightFraction).dp)
                } else {
                    Modifier.heightIn(max = dimensions.maxHeight ?: 600.dp)
                })
                .clip(RoundedCornerShape(16.dp))
                .background(DialogColors.background)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Same header rules as AdaptiveDialog: a title, a close button or both bring in the
            // row and the 16 dp gap below it.
            if (title != null || showCloseButton) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (title != null) {
                        Text(
                            text = title,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = DialogColors.title,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    if (showCloseButton) {
                        Spacer(modifier = Modifier.width(12.dp))
                        DialogCloseButton(
                            onClick = onDismiss
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // weight(1f, fill = false) lets the scroll area take at most the height left after the
            // header, spacer and buttons. It does not stretch when content is short. Long content
            // therefore scrolls here while the button row stays inside the height cap.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(contentScrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
            
            // Fixed 24 dp gap between the scrolling content and the buttons; it stays outside the
            // scroll area.
            Spacer(modifier = Modifier.height(24.dp))
            
            // FlowRow wraps buttons onto further lines when they do not fit on one, with 8 dp
            // between them both ways, and Alignment.End pushes them right. Its content comes from
            // ContentDialogButtonsRow applied to buttons and then to the row scope.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = { ContentDialogButtonsRow(buttons)(this) }
            )
        }
    }
}

/**
 * Close button for dialogs (✕ icon): a focusable card on TV, a tappable box elsewhere.
 */
@Composable
fun DialogCloseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null
) {
    val deviceType = LocalDeviceType.current
    var isFocused by remember { mutableStateOf(false) }
    val backgroundColor = if (isFocused) Color(0xFFB71C1C) else Color(0xFFD32F2F)

    // On TV the button is a tv-material3 Card so it can be reached and pressed with D-pad focus.
    // On other devices it is a plain tap target.
    if (deviceType == DeviceType.TV) {
        // The caller's FocusRequester is attached only when one is given, so a dialog can move its
        // first focus to this button.
        val focusModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
        // The Card handles focus and click itself and switches to focusedContainerColor while it
        // holds focus.
        Card(
            onClick = onClick,
            modifier = modifier
                .size(36.dp)
                .then(focusModifier),
            shape = CardDefaults.shape(shape = RoundedCornerShape(8.dp)),
            colors = CardDefaults.colors(
                containerColor = Color(0xFFD32F2F),
                focusedContainerColor = Color(0xFFB71C1C)
            ),
            content = ComposableSingletonsStandardDialogKt.lambda_1
        )
    } else {
        // On touch devices the button is a 36 dp rounded box with the ✕ centered in it.
        Box(
            modifier = modifier
                .size(36.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .pointerInput(onClick) {
                    // pointerInput is keyed on onClick, so the gesture detector restarts whenever
                    // a new callback is passed in. The tap handler is built by
                    // DialogCloseButtonClick from onClick.
                    detectTapGestures(onTap = DialogCloseButtonClick(onClick))
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "✕",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
    }
}

/**
 * Adaptive dialog for listing options, sized like [AdaptiveDialog].
 * Supports a header composable above the scrollable options list.
 */
@Composable
fun OptionsDialog(
    onDismiss: () -> Unit,
    size: DialogSize = DialogSize.SMALL,
    title: String? = null,
    showCloseButton: Boolean = false,
    header: @Composable (ColumnScope.() -> Unit)? = null,
    options: @Composable ColumnScope.() -> Unit
) {
    val dimensions = rememberDialogDimensions(size)
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    // Scroll state for the options list only; the title row and the header stay fixed above it.
    val scrollState = rememberScrollState()

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Same size caps as the other two adaptive dialogs, but children are centered
        // horizontally. This affects the header, while the options column fills the width and sets
        // its own Start alignment.
        Column(
            modifier = Modifier
                .fillMaxWidth(fraction = dimensions.widthFraction)
                .then(if (dimensions.heightFraction != null) {
                    Modifier.heightIn(max = (screenHeight * dimensions.heightFraction).dp)
                } else {
                    Modifier.heightIn(max = dimensions.maxHeight ?: 600.dp)
                })
                .clip(RoundedCornerShape(16.dp))
                .background(DialogColors.background)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title
            if (title != null || showCloseButton) {
                // The header row appears only when there is a title or a close button. The
                // weighted title or spacer keeps the close button at the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (title != null) {
                        Text(
                            text = title,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = DialogColors.title,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    if (showCloseButton) {
                        Spacer(modifier = Modifier.width(12.dp))
                        DialogCloseButton(
                            onClick = onDismiss
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Optional header
            if (header != null) {
                // The header is drawn outside the scroll area, so it stays in view while the
                // options below scroll.
                header()
            }

            // Options List
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(scrollState)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
                content = options
            )
        }
    }
}

/**
 * A reusable, responsive recording exit dialog.
 * Supports Stop and Exit, Continue in Background, and Cancel.
 */
@Composable
fun RecordingExitDialog(
    title: String,
    message: String,
    onStopAndExit: () -> Unit,
    onContinueInBackground: () -> Unit,
    onCancel: () -> Unit,
    stopAndExitText: String,
    continueInBackgroundText: String,
    cancelText: String
) {
    // Created once and passed to the cancel button so the effect below can give that button focus.
    val cancelFocusRequester = remember { FocusRequester() }

    // Initially focus the cancel button after a short delay
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when the dialog enters composition. The 100 ms delay
        // comes before the focus request, so the button is composed inside the dialog window by
        // then.
        kotlinx.coroutines.delay(100)
        try {
            // requestFocus can throw when the requester is not yet attached to a node. The catch
            // stops that from crashing the dialog and leaves focus wherever it already was.
            cancelFocusRequester.requestFocus()
        } catch (e: Exception) {
            // Focus request failures are ignored
        }
    }

    // Built on the fixed 400 dp StandardDialog. onCancel doubles as the dismiss action, so back
    // press and outside taps behave like the Cancel button.
    StandardDialog(onDismiss = onCancel) {
        // Icon
        Text(
            text = "🔴",
            style = MaterialTheme.typography.displaySmall,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // The 16, 12 and 24 dp spacers separate icon, title, message and buttons; only the icon is
        // centered.
        Spacer(modifier = Modifier.height(16.dp))

        // Title
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = DialogColors.title
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Message
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = DialogColors.text
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Buttons
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The three actions are stacked full width: stop is styled destructive, continue is
            // primary and cancel is plain.
            OptionButton(
                text = "⏹️ $stopAndExitText",
                onClick = onStopAndExit,
                style = DialogButtonStyle.DESTRUCTIVE,
                modifier = Modifier.fillMaxWidth()
            )

            OptionButton(
                text = "▶️ $continueInBackgroundText",
                onClick = onContinueInBackground,
                style = DialogButtonStyle.PRIMARY,
                modifier = Modifier.fillMaxWidth()
            )

            // Only the cancel button carries the focus requester, so first focus lands on the
            // choice that leaves recording unchanged.
            OptionButton(
                text = "❌ $cancelText",
                onClick = onCancel,
                style = DialogButtonStyle.CANCEL,
                modifier = Modifier.fillMaxWidth(),
                focusRequester = cancelFocusRequester
            )
        }
    }
}

/**
 * A reusable dialog with a fixed width and consistent styling.
 */
@Composable
fun StandardDialog(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 400.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // These fully qualified names refer to the same Dialog and DialogProperties imported above,
    // with the same dismiss settings.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Width is a fixed dp value instead of a screen fraction, and no height cap is set, so the
        // dialog grows with its content.
        Column(
            modifier = modifier
                .width(width)
                .clip(RoundedCornerShape(16.dp))
                .background(DialogColors.background)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Content is placed directly in the padded column; callers handle their own alignment
            // and spacing.
            content()
        }
    }
}

/**
 * A reusable standard alert dialog with an icon, title, message, and an OK button.
 * Requests focus on the OK button when shown.
 */
@Composable
fun StandardAlertDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    buttonText: String = stringResource(R.string.ok),
    icon: String? = "⚠️"
) {
    // Created once and handed to the OK button so the effect below can focus it.
    val focusRequester = remember { FocusRequester() }

    // Runs once per appearance. It waits 100 ms, then requests focus on the OK button, and any
    // failure of that request is ignored.
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(100)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            // Focus request failures are ignored
        }
    }

    // Every child sits in an inner centered column, so the icon, both texts and the button are all
    // centered.
    StandardDialog(onDismiss = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passing icon = null drops the icon and its 16 dp spacer; the default is a warning
            // emoji.
            if (icon != null) {
                Text(
                    text = icon,
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = DialogColors.title,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                color = DialogColors.text,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The OK button is the only action. It calls onDismiss and holds the focus requester.
            PrimaryButton(
                text = "✅ $buttonText",
                onClick = onDismiss,
                focusRequester = focusRequester
            )
        }
    }
}

/**
 * A reusable standard confirmation dialog with customizable title, message, and buttons.
 * Includes support for destructive actions (red right button).
 * Requests focus on the Cancel button when shown.
 */
@Composable
fun StandardConfirmDialog(
    title: String,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmText: String = stringResource(R.string.confirm),
    cancelText: String = stringResource(R.string.cancel),
    isDestructive: Boolean = false,
    icon: String? = null
) {
    // Created once and passed to the Cancel button, which is the button focused first.
    val cancelFocusRequester = remember { FocusRequester() }

    // Runs once per appearance. It waits 100 ms, then tries to focus Cancel, and a failed request
    // is swallowed.
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(100)
        try {
            cancelFocusRequester.requestFocus()
        } catch (e: Exception) {
            // Focus request failures are ignored
        }
    }

    // onDismiss serves back press, outside taps and the Cancel button alike.
    StandardDialog(onDismiss = onDismiss) {
        if (icon != null) {
            Text(
                text = icon,
                style = MaterialTheme.typography.displaySmall,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = DialogColors.title
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = DialogColors.text
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Arrangement.End pushes both buttons to the right edge, with Cancel first and the confirm
        // button last.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CancelButton(
                text = "❌ $cancelText",
                onClick = onDismiss,
                focusRequester = cancelFocusRequester
            )

            Spacer(modifier = Modifier.width(12.dp))

            // isDestructive picks the button style and the emoji prefix. Both branches get an
            // onClick built from onConfirm and onDismiss, by ConfirmAndDismissAction or
            // ConfirmAndDismissCopyAction respectively.
            if (isDestructive) {
                DestructiveButton(
                    text = "⚠️ $confirmText",
                    onClick = ConfirmAndDismissAction(onConfirm, onDismiss)
                )
            } else {
                PrimaryButton(
                    text = "✅ $confirmText",
                    onClick = ConfirmAndDismissCopyAction(onConfirm, onDismiss)
                )
            }
        }
    }
}

/**
 * Returns size, device type and orientation dependent dimensions for
 * AdaptiveDialog, ContentDialog and OptionsDialog.
 *
 * TV and landscape share the same dimensions; portrait uses a wider,
 * shorter dialog. WRAP_CONTENT caps the height in dp instead of a fraction.
 */
@Composable
fun rememberDialogDimensions(size: DialogSize): DialogDimensions {
    // Device type comes from the LocalDeviceType composition local, so it reflects whatever
    // provider wraps this part of the tree.
    val deviceType = LocalDeviceType.current
    val orientation = rememberOrientation()

    // Keyed on all three inputs, so a rotation or a change of size builds new dimensions.
    // Recompositions with the same inputs reuse the same object.
    return remember(size, deviceType, orientation) {
        when (size) {
            DialogSize.SMALL -> {
                when {
                    // TV is checked first, so a TV gets these values whatever orientation
                    // rememberOrientation reports.
                    deviceType == DeviceType.TV -> DialogDimensions(
                        widthFraction = 0.55f,
                        heightFraction = 0.7f
                    )
                    // Landscape gets the same values as TV. Portrait is wider and shorter: on a
                    // 400 × 800 dp screen, SMALL is about 0.7 × 400 = 280 dp wide with a 0.5 × 800
                    // = 400 dp cap.
                    orientation == DeviceOrientation.LANDSCAPE -> DialogDimensions(
                        widthFraction = 0.55f,
                        heightFraction = 0.7f
                    )
                    else -> DialogDimensions(
                        widthFraction = 0.7f,
                        heightFraction = 0.5f
                    )
                }
            }

            // MEDIUM steps up from SMALL: 0.6 × 0.75 on TV and landscape, 0.8 × 0.55 in portrait.
            DialogSize.MEDIUM -> {
                when {
                    deviceType == DeviceType.TV -> DialogDimensions(
                        widthFraction = 0.6f,
                        heightFraction = 0.75f
                    )
                    orientation == DeviceOrientation.LANDSCAPE -> DialogDimensions(
                        widthFraction = 0.6f,
                        heightFraction = 0.75f
                    )
                    else -> DialogDimensions(
                        widthFraction = 0.8f,
                        heightFraction = 0.55f
                    )
                }
            }

            // LARGE is the biggest size, 0.7 × 0.8 on TV and landscape and 0.85 × 0.6 in portrait.
            DialogSize.LARGE -> {
                when {
                    deviceType == DeviceType.TV -> DialogDimensions(
                        widthFraction = 0.7f,
                        heightFraction = 0.8f
                    )
                    orientation == DeviceOrientation.LANDSCAPE -> DialogDimensions(
                        widthFraction = 0.7f,
                        heightFraction = 0.8f
                    )
                    else -> DialogDimensions(
                        widthFraction = 0.85f,
                        heightFraction = 0.6f
                    )
                }
            }

            // WRAP_CONTENT leaves heightFraction null, so the dialogs take their fixed maxHeight
            // branch. The cap shrinks from 600 dp on TV to 500 dp in landscape and 400 dp in
            // portrait.
            DialogSize.WRAP_CONTENT -> {
                when {
                    // On TV the cap is 600 dp, the same as the fallback the dialogs use when
                    // maxHeight is null.
                    deviceType == DeviceType.TV -> DialogDimensions(
                        widthFraction = 0.55f,
                        heightFraction = null,
                        maxHeight = 600.dp
                    )
                    orientation == DeviceOrientation.LANDSCAPE -> DialogDimensions(
                        widthFraction = 0.55f,
                        heightFraction = null,
                        maxHeight = 500.dp
                    )
                    else -> DialogDimensions(
                        widthFraction = 0.7f,
                        heightFraction = null,
                        maxHeight = 400.dp
                    )
                }
            }
        }
    }
}
