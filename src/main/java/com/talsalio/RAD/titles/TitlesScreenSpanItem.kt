/*
 * Adapts a per-item span function, which takes the grid span scope as its receiver, to the
 * index-based form, passing that scope through.
 */
package com.talsalio.RAD.titles

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TitlesScreenSpanItem(
    private val span: (LazyGridItemSpanScope.(Any) -> GridItemSpan),
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
