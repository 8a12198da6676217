/*
 * Supplies a Stream-to-key function that keys each stream by its id alone.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

internal object HiddenStreamIdKey : (Stream) -> Any? {
    override fun invoke(item: Stream) = item.id
}
