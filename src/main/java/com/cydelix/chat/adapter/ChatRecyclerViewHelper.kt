/*
 * Keeps the RecyclerView and layout manager seen when the adapter attaches, scrolls to positions
 * for the adapter, and reports scroll progress to an optional DataScrollCallBack. Every scroll
 * event reports the first visible position, and reaching the bottom also fires onScrollEnd. All
 * scrolling and reporting only happen when the layout manager is a LinearLayoutManager.
 */
package com.cydelix.chat.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChatRecyclerViewHelper {

    private var dataScrollCallBack: ChatListAdapter.Companion.DataScrollCallBack? = null

    private var layoutManager: RecyclerView.LayoutManager? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Measures how far the last child's bottom passes the visible height minus bottom padding and
     * scrolls by that overflow plus the last visible item's height. Example: bottom 1100, height
     * 1000, padding 0, item height 150 gives scrollBy 250.
     */
    private fun ensureLastItemFullyVisible() {
        val recyclerView = recyclerView ?: return
        val lastView = recyclerView.getChildAt(recyclerView.childCount - 1)
        if (lastView != null) {
            val lastItemBottom = lastView.bottom
            val recyclerViewHeight = recyclerView.height - recyclerView.paddingBottom
            val lastItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val lastItemHeight = recyclerView.layoutManager?.findViewByPosition(lastItemPosition)?.height ?: 0
            if (lastItemBottom > recyclerViewHeight) {
                recyclerView.scrollBy(0, (lastItemBottom - recyclerViewHeight + lastItemHeight))
            }
        }
    }

    fun onAdapterAttached(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        this.layoutManager = recyclerView.layoutManager
        // Bottom is reached only when the list cannot scroll down further and the last visible
        // item is also the final adapter item.
        this.recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (layoutManager is LinearLayoutManager) {
                    val linearLayoutManager = layoutManager as LinearLayoutManager
                    val pos = linearLayoutManager.findFirstVisibleItemPosition()
                    dataScrollCallBack?.onDataChanged(pos)
                    val curPosition = linearLayoutManager.findLastVisibleItemPosition()
                    val count = linearLayoutManager.itemCount
                    val scrollEnd = !recyclerView.canScrollVertically(1) && curPosition == count - 1
                    if (scrollEnd) {
                        dataScrollCallBack?.onScrollEnd()
                    }
                }
            }
        })
    }

    /**
     * The target row is aligned to the top with offset 0; when it is the final row, an extra
     * scroll pushes it fully into view.
     */
    fun scrollTo(position: Int) {
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager: LinearLayoutManager = layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
            val isLast = position == linearLayoutManager.itemCount - 1
            if (isLast) {
                ensureLastItemFullyVisible()
            }
        }
    }

    fun setDataScrollCallBack(dataScrollCallBack: ChatListAdapter.Companion.DataScrollCallBack) {
        this.dataScrollCallBack = dataScrollCallBack
    }
}
