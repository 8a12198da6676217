// Stand-in for androidx.tv:tv-foundation (not served by any registry here): the TV lazy grid members
// the app calls, handed on to androidx.compose.foundation.lazy.grid.
package androidx.tv.foundation.lazy.grid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.grid.items as lazyItems

typealias TvLazyGridScope = LazyGridScope
typealias TvLazyGridItemScope = LazyGridItemScope
typealias TvLazyGridItemSpanScope = LazyGridItemSpanScope
typealias TvGridItemSpan = GridItemSpan

/** The span of an item: how many cells of its line it takes. */
fun TvGridItemSpan(currentLineSpan: Int): TvGridItemSpan = GridItemSpan(currentLineSpan)

fun <T> TvLazyGridScope.items(
    items: List<T>,
    key: ((item: T) -> Any)? = null,
    span: (TvLazyGridItemSpanScope.(item: T) -> TvGridItemSpan)? = null,
    contentType: (item: T) -> Any? = { null },
    itemContent: @Composable TvLazyGridItemScope.(item: T) -> Unit
) = lazyItems(items, key, span, contentType) { itemContent(it) }
