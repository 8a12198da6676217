/*
 * Draws a white back-arrow icon; its fixed English "Back" description, not a string resource, is
 * what accessibility services read.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.HiddenBackIcon() { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }
