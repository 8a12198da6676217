/*
 * Keys a row as other_ plus its channel id, such as other_42, so it stays distinct from fav_ keys.
 */
package com.elvobex.player.ui.epg

internal object OtherKeyLambda : Function2<Int, EpgChannelWithPrograms, Any> { override fun invoke(index: Int, item: EpgChannelWithPrograms) = "other_${item.channel.id}" }
