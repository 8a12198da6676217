/*
 * Composable that draws nothing, for slots that expect a composable.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable

@Composable
fun EmptyComposable() { }
