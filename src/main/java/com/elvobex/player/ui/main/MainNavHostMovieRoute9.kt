/*
 * Click handler that navigates to the movie route; for example, id 42 builds "vod/movie/42".
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

class MainNavHostMovieRoute9(private val navController: NavHostController) : (Long) -> Unit {
    override fun invoke(movieId: Long) {
        navController.navigate("vod/movie/$movieId")
    }
}
