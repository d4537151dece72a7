/*
 * Splits columnSpace across the cells so that each cell gives up the same width and every gap
 * between columns totals columnSpace; every row after the first gets lineSpace on top.
 */
package com.cydelix.document.popup

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid: [lineSpace] between rows and [columnSpace] between columns, none on the
 * outer edges.
 */
class SpaceItemDecoration(private val lineSpace: Int, private val columnSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Any layout manager other than a grid counts as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // E.g. with 3 columns and columnSpace 30, left/right are 0/20, 10/10 and 20/0, so both
        // gaps come to 30.
        outRect.left = column * columnSpace / spanCount
        outRect.right = columnSpace - (column + 1) * columnSpace / spanCount
        outRect.top = if (position >= spanCount) lineSpace else 0
    }
}
