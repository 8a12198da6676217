/*
 * Back callback that pops the top entry off the navigation back stack when invoked.
 */
package com.elvobex.player.ui.main

import androidx.navigation.NavHostController

class MainNavHostBack9(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
