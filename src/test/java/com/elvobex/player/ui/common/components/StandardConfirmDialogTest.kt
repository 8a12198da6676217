/*
 * Shows the confirm dialog on the TV device type inside the app theme, counting how often
 * onConfirm and onDismiss run. One test presses D-pad select on the focused Cancel button. The
 * other clicks Confirm. Each test calls show itself, and the counters start at zero for each test
 * instance.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.DeviceTypeProvider
import com.elvobex.player.ui.theme.ElvoBexTheme
import com.elvobex.player.withTestHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The TV confirm dialog, drawn with the app theme and the TV buttons. */
@RunWith(RobolectricTestRunner::class)
class StandardConfirmDialogTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = withTestHost(compose)

    private var confirmed = 0
    private var dismissed = 0

    private fun show() = compose.setContent {
        ElvoBexTheme {
            DeviceTypeProvider(deviceType = DeviceType.TV) {
                StandardConfirmDialog(
                    title = "Delete recording?",
                    message = "It cannot be undone.",
                    onConfirm = { confirmed++ },
                    onDismiss = { dismissed++ }
                )
            }
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun cancelHasFocusAndDpadSelectDismisses() {
        show()
        // The virtual clock moves 200 ms before focus is checked, so Cancel is expected to hold
        // focus after that delay.
        compose.mainClock.advanceTimeBy(200)
        val cancel = compose.onNodeWithText("❌ Cancel")
        cancel.assertIsFocused()
        // DirectionCenter is the D-pad's select key.
        cancel.performKeyInput { pressKey(Key.DirectionCenter) }
        compose.waitForIdle()
        assertEquals(1, dismissed)
        assertEquals(0, confirmed)
    }

    @Test
    fun confirmClickConfirmsThenDismisses() {
        show()
        // substring matches the Confirm label even when it carries extra characters, as Cancel's
        // label does.
        compose.onNodeWithText("Confirm", substring = true).performClick()
        compose.waitForIdle()
        assertEquals(1, confirmed)
        // Confirming also dismisses, so both counters reach one.
        assertEquals(1, dismissed)
    }
}
