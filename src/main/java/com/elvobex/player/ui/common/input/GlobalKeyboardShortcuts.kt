package com.elvobex.player.ui.common.input

import androidx.compose.ui.input.key.Key

/**
 * Groups the app's keyboard shortcuts as Compose key values. Navigation and Player keep separate
 * tables, so one key can carry a different action in each.
 */
object GlobalKeyboardShortcuts {
    object Navigation {
        // Same key as Player FULLSCREEN.
        val SEARCH = Key.F
        val HOME = Key.H
        val GUIDE = Key.G
        val CHANNELS = Key.C
        val RECORDINGS = Key.R

        // NEXT_FOCUS and PREV_FOCUS hold the same key value. A plain equality test against either
        // one matches both.
        val NEXT_FOCUS = Key.Tab
        val PREV_FOCUS = Key.Tab
        val HELP = Key.Slash
    }

    object Player {
        val PLAY_PAUSE = Key.Spacebar

        // The four arrow keys are split between seeking (left and right) and volume (up and down).
        val SEEK_BACK = Key.DirectionLeft
        val SEEK_FORWARD = Key.DirectionRight
        val VOLUME_UP = Key.DirectionUp
        val VOLUME_DOWN = Key.DirectionDown
        val FULLSCREEN = Key.F
        val MUTE = Key.M
        val EXIT = Key.Escape
        val INFO = Key.I
        val SUBTITLES = Key.S
        val AUDIO = Key.A
        val QUALITY = Key.Q

        // SEEK_0 to SEEK_9 map in order to the digit keys Zero through Nine.
        val SEEK_0 = Key.Zero
        val SEEK_1 = Key.One
        val SEEK_2 = Key.Two
        val SEEK_3 = Key.Three
        val SEEK_4 = Key.Four
        val SEEK_5 = Key.Five
        val SEEK_6 = Key.Six
        val SEEK_7 = Key.Seven
        val SEEK_8 = Key.Eight
        val SEEK_9 = Key.Nine
    }
}
