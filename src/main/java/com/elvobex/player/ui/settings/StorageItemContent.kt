/*
 * Draws one storage entry of a TV lazy list as an option button. The button is selected when the
 * entry's location matches storageLocation, and a click reports that location. The button's body
 * comes from StorageInfoSummary, built from the entry.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.StorageInfo

internal class StorageItemContent(
    private val items: List<StorageInfo>,
    private val storageLocation: StorageLocation,
    private val onStorageLocationChange: (StorageLocation) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val storage = items[index]
        OptionButton(
            onClick = { onStorageLocationChange(storage.location) },
            selected = storage.location == storageLocation
        ) {
            StorageInfoSummary(storage)()
        }
    }
}
