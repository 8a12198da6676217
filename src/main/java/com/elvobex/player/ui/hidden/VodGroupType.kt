/*
 * An enum of two constants that tell movie groups apart from series groups.
 */
package com.elvobex.player.ui.hidden

enum class VodGroupType {
    MOVIES,
    SERIES
}
