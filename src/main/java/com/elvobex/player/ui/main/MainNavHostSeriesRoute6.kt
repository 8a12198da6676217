/*
 * Click handler that navigates to the series route; for example, id 7 builds "vod/series/7".
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

class MainNavHostSeriesRoute6(private val navController: NavHostController) : (Long) -> Unit {
    override fun invoke(seriesId: Long) {
        navController.navigate("vod/series/$seriesId")
    }
}
