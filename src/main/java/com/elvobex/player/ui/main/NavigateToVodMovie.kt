/*
 * Navigates to a movie screen by id; for example, movieId 5 yields the route vod/movie/5.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

private class NavigateToVodMovie(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(movieId: Long) {
        navController.navigate("vod/movie/$movieId")
    }
}
