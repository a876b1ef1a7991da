/*
 * Gives every grid position a span of one, so no item stretches across several columns.
 */
package com.dalrerio.scanner.activities

import androidx.recyclerview.widget.GridLayoutManager

internal class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1
    }
}
