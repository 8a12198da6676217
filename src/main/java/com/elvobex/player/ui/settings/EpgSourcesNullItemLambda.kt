/*
 * Returns null for any EPG source passed in.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource

private object EpgSourcesNullItemLambda : ((EpgSource) -> Any?) {
    override fun invoke(item: EpgSource): Any? = null
}
