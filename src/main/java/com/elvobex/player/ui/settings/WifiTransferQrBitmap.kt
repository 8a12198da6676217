package com.elvobex.player.ui.settings

import android.graphics.Bitmap

/**
 * Generates the QR code bitmap for the Wi-Fi transfer URL with the generator's TV defaults.
 */
internal fun SettingsViewModel.wifiTransferQrBitmap(url: String): Bitmap? =
    qrCodeGenerator.generateForTV(url)
