/*
 * Feeds DiffUtil with two history lists, where a null list counts as empty. DiffUtil then never
 * asks for items of that list, so the !! lookups only run on non-null lists.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import androidx.recyclerview.widget.DiffUtil
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean

/** Diff of two history lists: rows match by meeting id, and their contents by HistoryItemBusBean.compare. */
class HistoryListDiffUtil(
    private val oldList: List<HistoryItemBusBean>?,
    private val newList: List<HistoryItemBusBean>?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    /**
     * The same id with changed fields counts as a change, not a removal plus an insertion, so the
     * row is rebound in place.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList!![oldItemPosition].id == newList!![newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList!![oldItemPosition].compare(newList!![newItemPosition])
}
