package com.elvobex.player.ui.settings

internal object SecondsKey : (seconds: Int) -> Any {
    /**
     * This prefix differs from the percent keys, so 30 gives "seconds_30", not "percent_30".
     */
    override fun invoke(seconds: Int): Any = "seconds_$seconds"
}
