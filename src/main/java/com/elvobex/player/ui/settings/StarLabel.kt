/*
 * Shows a star glyph as a small text label.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * It uses the theme's small body style, and no colour is set.
 */
@Composable
fun StarLabel() { Text(text = "★", style = MaterialTheme.typography.bodySmall) }
