/*
 * Three decoder choices, AUTO, HARDWARE and SOFTWARE, with no behaviour of their own.
 */
package com.elvobex.player.data.local.preferences

enum class DecoderPreference {
    AUTO,
    HARDWARE,
    SOFTWARE
}
