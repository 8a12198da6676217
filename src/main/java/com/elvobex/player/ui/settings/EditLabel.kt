/*
 * Shows an icon-only edit label as a single emoji.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * It uses the theme's small body style, and no colour is set.
 */
@Composable
fun EditLabel() { Text(text = "✏️", style = MaterialTheme.typography.bodySmall) }
