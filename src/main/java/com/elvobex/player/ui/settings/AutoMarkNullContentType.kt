package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

/**
 * Content-type function that gives every auto-mark mode a null type, so all mode rows share one
 * type.
 */
internal object AutoMarkNullContentType : Function1<AutoMarkWatchedMode, Any?> {
    override operator fun invoke(it: AutoMarkWatchedMode): Any? {
        return null
    }
}
