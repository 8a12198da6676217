/*
 * Stores the recording SMB configuration id as a Long, without checking it exists.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setRecordingSmbConfigId(configId: Long) {
    set(UserPreferences.Keys.RECORDING_SMB_CONFIG_ID, configId)
}
