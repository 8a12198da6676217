/*
 * Keys a favorites row by its channel id and ignores the index, so id 42 gives fav_42.
 */
package com.elvobex.player.ui.epg

internal object FavoriteKeyLambda : Function2<Int, EpgChannelWithPrograms, Any> { override fun invoke(index: Int, item: EpgChannelWithPrograms) = "fav_${item.channel.id}" }
