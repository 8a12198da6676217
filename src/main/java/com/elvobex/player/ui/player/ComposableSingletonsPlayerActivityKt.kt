/*
 * Holds the favorites header and close button content as shared composable lambda instances.
 */
package com.elvobex.player.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsPlayerActivityKt {

    /**
     * Typed as a plain Function3 over receiver, Composer and Int rather than as a composable
     * function type.
     */
    internal val favoritesHeaderLambda: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(-114734170, false, favoritesSectionHeader)

    internal val closeButtonLambda: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(-812033300, false, closeButtonContent)
}
