/*
 * Applies a per-source content-type function to items[index], so callers pass positions;
 * out-of-range indexes throw.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource

private class EpgSourceContentType(
    private val contentType: ((EpgSource) -> Any?),
    private val items: List<EpgSource>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
