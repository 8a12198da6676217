/*
 * Function object returning a StreamPriorityMode's enum constant name, for example BALANCED.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.StreamPriorityMode

private object StreamPriorityModeNameLambda : (StreamPriorityMode) -> String {
    override fun invoke(it: StreamPriorityMode): String = it.name
}
