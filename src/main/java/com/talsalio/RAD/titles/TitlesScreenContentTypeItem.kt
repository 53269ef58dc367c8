/*
 * Adapts a per-item content-type function to the index-based form that lazy grids call.
 */
package com.talsalio.RAD.titles

class TitlesScreenContentTypeItem(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
