/*
 * Media3 DataSource.Factory that gets each data source from
 * PlayerService.createPlaybackDataSource.
 */
package com.elvobex.player.ui.player

import androidx.media3.datasource.DataSource

internal class PlayerServiceDataSourceFactory : DataSource.Factory {
    override fun createDataSource(): DataSource = PlayerService.createPlaybackDataSource()
}
