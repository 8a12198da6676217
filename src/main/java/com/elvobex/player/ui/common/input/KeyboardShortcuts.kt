/*
 * Defines keyboard shortcuts for a Compose UI in two parallel forms: a static list of labelled
 * categories for display, and modifiers that bind keys to callbacks. The navigation and player
 * modifiers each build a list of KeyboardShortcut values and pass it to handleKeyboardShortcuts.
 * That handler intercepts key-down events in the preview phase and runs the first shortcut whose
 * key and Ctrl, Alt and Shift states all match. The display text is separate from the binding
 * descriptions, so both must be edited together when a shortcut changes.
 */
package com.elvobex.player.ui.common.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/**
 * Builds a new list on each call from fixed strings and reads no binding, so a shortcut added to
 * the modifiers below shows up here only if it is also added by hand.
 */
fun getAllKeyboardShortcuts(): List<ShortcutCategory> {
    // The single "0-9" row stands for the ten SEEK_0 to SEEK_9 bindings in
    // playerKeyboardShortcuts.
    return listOf(
        ShortcutCategory(
            "Player",
            listOf(
                ShortcutInfo("Space", "Play/Pause"),
                ShortcutInfo("←", "Seek back 10s"),
                ShortcutInfo("→", "Seek forward 10s"),
                ShortcutInfo("↑", "Volume up"),
                ShortcutInfo("↓", "Volume down"),
                ShortcutInfo("M", "Mute/Unmute"),
                ShortcutInfo("F", "Toggle fullscreen"),
                ShortcutInfo("Esc", "Exit player"),
                ShortcutInfo("I", "Show info"),
                ShortcutInfo("S", "Subtitle selector"),
                ShortcutInfo("A", "Audio selector"),
                ShortcutInfo("Q", "Quality selector"),
                ShortcutInfo("0-9", "Seek to 0%-90%")
            )
        ),
        ShortcutCategory(
            "Navigation",
            listOf(
                ShortcutInfo("Ctrl+F", "Search"),
                ShortcutInfo("H", "Go to Home"),
                ShortcutInfo("G", "Go to Guide/EPG"),
                ShortcutInfo("C", "Go to Channels"),
                ShortcutInfo("R", "Go to Recordings"),
                ShortcutInfo("?", "Show keyboard shortcuts"),
                ShortcutInfo("Tab", "Next element"),
                ShortcutInfo("Shift+Tab", "Previous element")
            )
        )
    )
}

@Composable
fun Modifier.handleKeyboardShortcuts(
    shortcuts: List<KeyboardShortcut>,
    enabled: Boolean = true
): Modifier {
    // Returns the receiver unchanged, so no key listener is attached while disabled or when there
    // is nothing to match.
    if (!enabled || shortcuts.isEmpty()) return this
    
    // The preview phase sees the event before the focused child does, so a matched key never
    // reaches, for example, a focused text field.
    return this.onPreviewKeyEvent { keyEvent ->
        // Only key-down events trigger shortcuts; modifiers must match exactly
        if (keyEvent.type == KeyEventType.KeyDown) {
            // find returns the first match, so when two entries share a key and modifier set, the
            // earlier one in the list wins. Because every modifier flag must be equal,
            // Ctrl+Shift+F does not trigger a Ctrl-only F binding.
            val matchingShortcut = shortcuts.find { shortcut ->
                keyEvent.key == shortcut.key &&
                keyEvent.isCtrlPressed() == shortcut.ctrl &&
                keyEvent.isAltPressed() == shortcut.alt &&
                keyEvent.isShiftPressed() == shortcut.shift
            }
            
            if (matchingShortcut != null) {
                // Actions left at the empty default still land here, so their key is consumed even
                // though nothing happens.
                matchingShortcut.action()
                true
            } else {
                // Returning false lets the event continue down to focused children and their own
                // key handlers.
                false
            }
        } else {
            // Key-up and other event types are never consumed, so only the key-down side of a
            // press runs an action.
            false
        }
    }
}

/**
 * Reads the modifier state from the platform event, which the Compose KeyEvent exposes as
 * nativeKeyEvent.
 */
private fun KeyEvent.isAltPressed(): Boolean = nativeKeyEvent.isAltPressed

private fun KeyEvent.isCtrlPressed(): Boolean = nativeKeyEvent.isCtrlPressed

private fun KeyEvent.isShiftPressed(): Boolean = nativeKeyEvent.isShiftPressed

/**
 * Ctrl is required only for search and Shift only for help. The other navigation keys fire only
 * when no modifier is held.
 */
@Composable
fun Modifier.navigationKeyboardShortcuts(
    onSearch: () -> Unit = {},
    onHome: () -> Unit = {},
    onGuide: () -> Unit = {},
    onChannels: () -> Unit = {},
    onRecordings: () -> Unit = {},
    onHelp: () -> Unit = {}
): Modifier {
    // Keyed on every callback, so passing new lambda instances on recomposition rebuilds the list
    // and keeps each action current.
    val shortcuts = remember(onSearch, onHome, onGuide, onChannels, onRecordings, onHelp) {
        listOf(
            KeyboardShortcut(GlobalKeyboardShortcuts.Navigation.SEARCH, ctrl = true, action = onSearch, description = "Search"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Navigation.HOME, action = onHome, description = "Go to Home"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Navigation.GUIDE, action = onGuide, description = "Go to Guide/EPG"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Navigation.CHANNELS, action = onChannels, description = "Go to Channels"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Navigation.RECORDINGS, action = onRecordings, description = "Go to Recordings"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Navigation.HELP, shift = true, action = onHelp, description = "Show keyboard shortcuts")
        )
    }
    
    return this.handleKeyboardShortcuts(shortcuts)
}

@Composable
fun Modifier.playerKeyboardShortcuts(
    onPlayPause: () -> Unit = {},
    onSeekBack: () -> Unit = {},
    onSeekForward: () -> Unit = {},
    onVolumeUp: () -> Unit = {},
    onVolumeDown: () -> Unit = {},
    onMute: () -> Unit = {},
    onFullscreen: () -> Unit = {},
    onExit: () -> Unit = {},
    onInfo: () -> Unit = {},
    onSubtitles: () -> Unit = {},
    onAudio: () -> Unit = {},
    onQuality: () -> Unit = {},
    onSeekPercent: (Int) -> Unit = {}
): Modifier {
    // onSeekPercent is part of the key because the ten seek closures capture it; without it they
    // would keep calling a stale callback.
    val shortcuts = remember(
        onPlayPause, onSeekBack, onSeekForward, onVolumeUp, onVolumeDown, onMute,
        onFullscreen, onExit, onInfo, onSubtitles, onAudio, onQuality, onSeekPercent
    ) {
        // No player binding sets ctrl, alt or shift, so, for example, Ctrl+M does not mute.
        listOf(
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.PLAY_PAUSE, action = onPlayPause, description = "Play/Pause"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_BACK, action = onSeekBack, description = "Seek back 10s"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_FORWARD, action = onSeekForward, description = "Seek forward 10s"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.VOLUME_UP, action = onVolumeUp, description = "Volume up"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.VOLUME_DOWN, action = onVolumeDown, description = "Volume down"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.MUTE, action = onMute, description = "Mute/Unmute"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.FULLSCREEN, action = onFullscreen, description = "Toggle fullscreen"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.EXIT, action = onExit, description = "Exit player"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.INFO, action = onInfo, description = "Show info"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SUBTITLES, action = onSubtitles, description = "Subtitle selector"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.AUDIO, action = onAudio, description = "Audio selector"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.QUALITY, action = onQuality, description = "Quality selector"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_0, action = { onSeekPercent(0) }, description = "Seek to 0%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_1, action = { onSeekPercent(10) }, description = "Seek to 10%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_2, action = { onSeekPercent(20) }, description = "Seek to 20%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_3, action = { onSeekPercent(30) }, description = "Seek to 30%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_4, action = { onSeekPercent(40) }, description = "Seek to 40%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_5, action = { onSeekPercent(50) }, description = "Seek to 50%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_6, action = { onSeekPercent(60) }, description = "Seek to 60%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_7, action = { onSeekPercent(70) }, description = "Seek to 70%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_8, action = { onSeekPercent(80) }, description = "Seek to 80%"),
            KeyboardShortcut(GlobalKeyboardShortcuts.Player.SEEK_9, action = { onSeekPercent(90) }, description = "Seek to 90%")
        )
    }
    
    // If this modifier sits on a node that contains one using navigationKeyboardShortcuts, the
    // outer preview handler runs first and can consume a shared key before the inner one sees it.
    return this.handleKeyboardShortcuts(shortcuts)
}
