package com.elvobex.player.ui.common.components

import androidx.compose.ui.unit.dp

/**
 * Spacing for content rows.
 */
object ContentRowDefaults {
    val horizontalPadding = 48.dp

    /**
     * Five items have four gaps between them, adding 4 × 16 = 64 to the row's length.
     */
    val itemSpacing = 16.dp
    val titleBottomPadding = 12.dp
    val rowVerticalPadding = 8.dp
}
