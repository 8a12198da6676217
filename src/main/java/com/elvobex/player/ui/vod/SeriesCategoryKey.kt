/*
 * Builds a grid item key from categoryId; a null id yields "series_category_null".
 */
package com.elvobex.player.ui.vod

import com.elvobex.player.data.local.database.dao.SeriesCategoryInfo

internal object SeriesCategoryKey : Function1<SeriesCategoryInfo, String> { override fun invoke(info: SeriesCategoryInfo): String = "series_category_${info.categoryId}" }
