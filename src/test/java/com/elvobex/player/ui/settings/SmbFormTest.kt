package com.elvobex.player.ui.settings

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** The SMB server form's rules: digits-only port, and what save hands on for empty fields. */
class SmbFormTest {

    private var cleared = 0
    private val focus = object : FocusManager {
        override fun clearFocus(force: Boolean) { cleared++ }
        override fun moveFocus(focusDirection: FocusDirection) = false
    }

    @Test
    fun portTakesDigitsOnlyAndSaveFillsTheDefaults() {
        val port = mutableStateOf("445")
        SmbPortChanged(port)("44a")
        assertEquals("445", port.value)
        SmbPortChanged(port)("")
        assertEquals("", port.value)

        var saved: List<Any?> = emptyList()
        val field = { value: String -> mutableStateOf(value) }
        SmbSaveClick(
            focus, { name, host, p, share, path, user, pass, domain -> saved = listOf(name, host, p, share, path, user, pass, domain) },
            field(""), field("nas.local"), port, field("media"), field(""), field(""), field("secret"), field("")
        )()
        // No name takes the host, no port takes 445, and empty credentials go as null.
        assertEquals(listOf("nas.local", "nas.local", 445, "media", "", null, "secret", null), saved)
        assertEquals(1, cleared)
    }
}
