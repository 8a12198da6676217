/*
 * Lets the AboutSection composable be placed as an item in a TV lazy list.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
fun TvLazyListItemScope.SettingsAboutItem() {
    // It delegates wholly to AboutSection and adds nothing of its own.
    AboutSection()
}
