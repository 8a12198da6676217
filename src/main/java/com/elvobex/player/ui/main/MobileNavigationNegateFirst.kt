/*
 * Maps an Int to its negation, for example 24 to -24; Int.MIN_VALUE wraps to itself.
 */
package com.elvobex.player.ui.main

private object MobileNavigationNegateFirst : (Int) -> Int {
    override fun invoke(value: Int) = -value
}
