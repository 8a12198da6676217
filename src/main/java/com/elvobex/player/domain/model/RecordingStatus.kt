/*
 * Recording states; backup records store the constant name as text.
 */
package com.elvobex.player.domain.model

enum class RecordingStatus {
    SCHEDULED,
    RECORDING,
    COMPLETED,
    FAILED,
    CANCELLED
}
