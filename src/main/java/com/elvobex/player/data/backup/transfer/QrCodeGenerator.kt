/*
 * Turns a text payload into a square QR code image. generate encodes the text with ZXing at medium
 * error correction and UTF-8, then paints each matrix cell as a dark or light pixel into an ARGB
 * Android Bitmap. The other public methods only call generate with fixed colors or sizes, or wrap
 * its result for Compose.
 */
package com.elvobex.player.data.backup.transfer

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class QrCodeGenerator {

    companion object {
        private const val DEFAULT_SIZE = 512
        /**
         * Passed as the MARGIN hint, so it is counted in modules of blank border, not pixels.
         */
        private const val QUIET_ZONE = 2
    }

    fun generate(
        content: String,
        size: Int = DEFAULT_SIZE,
        darkColor: Int = Color.BLACK,
        lightColor: Int = Color.WHITE
    ): Bitmap {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to QUIET_ZONE,
            EncodeHintType.CHARACTER_SET to "UTF-8"
        )

        val writer = QRCodeWriter()
        // The matrix can come back larger than size when the code needs more modules than fit, so
        // the bitmap size is read from the matrix below.
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            for (x in 0 until width) {
                // Row-major index: with width 512, cell (x=3, y=2) lands at 2*512+3 = 1027.
                pixels[y * width + x] = if (bitMatrix[x, y]) darkColor else lightColor
            }
        }

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }

    /**
     * Swaps the roles so modules are white on a near-black background.
     */
    fun generateDarkTheme(content: String, size: Int = DEFAULT_SIZE): Bitmap {
        return generate(
            content = content,
            size = size,
            darkColor = Color.WHITE,
            lightColor = Color.parseColor("#1F1F1F")
        )
    }

    fun generateForTV(content: String, size: Int = 1024): Bitmap {
        return generate(
            content = content,
            size = size,
            darkColor = Color.BLACK,
            lightColor = Color.WHITE
        )
    }

    fun generateImageBitmap(
        content: String,
        size: Int = DEFAULT_SIZE,
        darkColor: Int = Color.BLACK,
        lightColor: Int = Color.WHITE
    ): ImageBitmap {
        // Converts without redrawing, so the result has the same pixels as generate.
        val bitmap = generate(content, size, darkColor, lightColor)
        return bitmap.asImageBitmap()
    }
}
