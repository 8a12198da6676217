/*
 * Renders the USB backup-export label: an emoji prefix joined to a localized string.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.elvobex.player.R

/**
 * The colour is fixed white rather than taken from the theme.
 */
@Composable
fun BackupExportUsbLabel() { Text(text = "📤 " + stringResource(R.string.backup_export_usb), color = Color.White) }
