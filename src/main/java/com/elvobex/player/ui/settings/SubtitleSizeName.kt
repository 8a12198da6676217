/*
 * Returns the enum constant name, such as "EXTRA_LARGE", not a localized label.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleSize

internal class SubtitleSizeName : (SubtitleSize) -> String {
    override fun invoke(it: SubtitleSize): String {
        return it.name
    }
}
