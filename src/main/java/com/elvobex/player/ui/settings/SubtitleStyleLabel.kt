/*
 * Draws the localized name of a single subtitle style as white text. The style is fixed when the
 * object is built, and the text is resolved from string resources on each composition.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.SubtitleStyle

/**
 * Holds the one style to show; a new instance is needed for each style.
 */
class SubtitleStyleLabel(
    private val style: SubtitleStyle
) {
    /**
     * Must be invoked from a composable context because it calls stringResource and Text.
     */
    @Composable
    operator fun invoke() {
        // The colour is always white, whatever the theme or focus state.
        androidx.tv.material3.Text(
            text = when (style) {
                            // The when is used as an expression over an enum, so it must be
                            // exhaustive; adding a SubtitleStyle constant stops compilation until
                            // a branch and string are added here.
                            com.elvobex.player.data.local.preferences.SubtitleStyle.DEFAULT -> androidx.compose.ui.res.stringResource(R.string.subtitle_style_default)
                            com.elvobex.player.data.local.preferences.SubtitleStyle.OUTLINED -> androidx.compose.ui.res.stringResource(R.string.subtitle_style_outlined)
                            com.elvobex.player.data.local.preferences.SubtitleStyle.DROP_SHADOW -> androidx.compose.ui.res.stringResource(R.string.subtitle_style_drop_shadow)
                            com.elvobex.player.data.local.preferences.SubtitleStyle.HIGH_CONTRAST -> androidx.compose.ui.res.stringResource(R.string.subtitle_style_high_contrast)
                        },
            color = Color.White
        )
    }
}
