/*
 * Draws the network storage choice as a selectable option in a TV lazy list. A click requests
 * StorageLocation.NETWORK through onStorageLocationChange. The option is selected only while the
 * current storageLocation equals NETWORK. Below an icon and a one-line title, a gray line either
 * prompts the user to configure storage when smbConfigs is empty or shows how many configs exist.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.StorageLocation

@Composable
internal fun TvLazyListItemScope.NetworkStorageItem(
    storageLocation: StorageLocation,
    onStorageLocationChange: (StorageLocation) -> Unit,
    smbConfigs: List<SmbConfig>
) {
    OptionButton(
        onClick = { onStorageLocationChange(StorageLocation.NETWORK) },
        selected = storageLocation == StorageLocation.NETWORK
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("🌐", style = MaterialTheme.typography.titleLarge, color = Color.White)
            Text(
                text = stringResource(R.string.smb_network_storage),
                style = MaterialTheme.typography.labelSmall,
                color = Color.White,
                maxLines = 1
            )
            // With two configs, the count string receives 2. With none, the configure prompt is
            // shown instead.
            Text(
                text = if (smbConfigs.isEmpty()) stringResource(R.string.smb_configure)
                else stringResource(R.string.smb_servers_count, smbConfigs.size),
                style = MaterialTheme.typography.labelSmall,
                color = Color.Gray
            )
        }
    }
}
