/*
 * Keeps a process-wide record of the last input method used and shares it with Compose. Motion
 * events are classified by their source, and press gestures mark the method as touch. Both routes
 * write one StateFlow in the singleton. rememberInputMethod copies that flow into Compose state,
 * and InputDetectorProvider exposes the detector and the current method as composition locals.
 */
package com.elvobex.player.ui.common.input

import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the input method last used: the activity hands it every touch and generic motion event
 * (mouse, gamepad), and [detectTouchInput] reports taps. D-pad is assumed until something else is
 * seen.
 */
class InputDetector private constructor() {
    private val _activeInputMethod = MutableStateFlow(InputMethod.DPAD)
    val activeInputMethod: StateFlow<InputMethod> = _activeInputMethod.asStateFlow()

    val currentInputMethod: InputMethod
        get() = _activeInputMethod.value

    fun onMotionEvent(event: MotionEvent) {
        // Touchscreen is checked first, so an event that reports both touchscreen and mouse counts
        // as touch. Any other source returns early and leaves the value unchanged, so no path sets
        // DPAD back after startup.
        _activeInputMethod.value = when {
            event.isFromSource(InputDevice.SOURCE_TOUCHSCREEN) -> InputMethod.TOUCH
            event.isFromSource(InputDevice.SOURCE_MOUSE) -> InputMethod.MOUSE
            event.isFromSource(InputDevice.SOURCE_JOYSTICK) ||
                event.isFromSource(InputDevice.SOURCE_GAMEPAD) -> InputMethod.GAMEPAD
            else -> return
        }
    }

    fun onTouchDetected() {
        _activeInputMethod.value = InputMethod.TOUCH
    }

    companion object {
        @Volatile
        private var instance: InputDetector? = null

        fun getInstance(): InputDetector =
            instance ?: synchronized(this) { instance ?: InputDetector().also { instance = it } }
    }
}

/**
 * Without a provider, reads fall back to the shared singleton.
 */
val LocalInputDetector = compositionLocalOf { InputDetector.getInstance() }
val LocalInputMethod = compositionLocalOf { InputMethod.DPAD }

@Composable
fun InputDetectorProvider(
    detector: InputDetector = InputDetector.getInstance(),
    content: @Composable () -> Unit
) {
    // This call comes before CompositionLocalProvider, so it reads the detector already current
    // above this provider, not the detector parameter.
    val inputMethod = rememberInputMethod()
    CompositionLocalProvider(
        LocalInputDetector provides detector,
        LocalInputMethod provides inputMethod
    ) {
        content()
    }
}

@Composable
fun TouchInputDetector(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val detector = LocalInputDetector.current
    Box(
        modifier = modifier.detectTouchInput(detector)
    ) {
        content()
    }
}

fun Modifier.detectTouchInput(
    inputDetector: InputDetector = InputDetector.getInstance()
): Modifier {
    // The Unit key keeps the gesture coroutine running even if inputDetector changes.
    return pointerInput(Unit) {
        // onPress fires as soon as the finger goes down, before a tap is confirmed.
        // tryAwaitRelease then waits until the pointer is released or the gesture is cancelled.
        detectTapGestures(onPress = {
            inputDetector.onTouchDetected()
            tryAwaitRelease()
        })
    }
}

val currentInputMethod: InputMethod
    @Composable get() = LocalInputMethod.current

// Tracks the input method reported by the current LocalInputDetector.
@Composable
fun rememberInputMethod(): InputMethod {
    val detector = LocalInputDetector.current
    // Seeded from the live value so the first frame does not show DPAD when another method is
    // already active. neverEqualPolicy makes every write invalidate readers.
    val inputMethodState = remember { mutableStateOf(detector.currentInputMethod, policy = neverEqualPolicy()) }
    // The collection is keyed on the detector, so it restarts when a different instance becomes
    // current.
    LaunchedEffect(detector) {
        detector.activeInputMethod.collect {
            inputMethodState.value = it
        }
    }
    return inputMethodState.value
}
