/*
 * Extends MultiTypeAdapter so that a load-more placeholder row is shown or collapsed each time it
 * is bound, and keeps a weak reference to the RecyclerView it is attached to. After the parent
 * class binds a holder, a LoadMoreHolder is made visible at wrap-content height when
 * loadMoreVisible is true, and otherwise made invisible at 1 px height. A nested DiffUtil callback
 * holds an old and a new item list and reports their sizes.
 */
package com.norvavio.woa.lib.wui.widget.multitype.page

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norvavio.woa.lib.wui.widget.multitype.MultiTypeAdapter
import java.lang.ref.WeakReference

/**
 * 支援分頁的Adapter
 */
class PageMultiTypeAdapter : MultiTypeAdapter() {
    /**
     * 是否顯示loadMore
     */
    private var loadMoreVisible: Boolean = false

    /**
     * 持有[RecyclerView]的弱引用
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * Holds the view weakly so the adapter does not keep it alive, and replaces the reference on
     * every attach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)
    }

    /**
     * This is the payload overload, so partial rebinds also re-apply the load-more visibility.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Only the load-more row is resized; every other holder keeps what the parent bound.
        if (holder is LoadMoreHolder) {
            val layoutParams = holder.itemView.layoutParams
            if(loadMoreVisible){
                holder.itemView.visibility = View.VISIBLE
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }else{
                // INVISIBLE alone still reserves space, so the 1 px height is what collapses the
                // row.
                holder.itemView.visibility = View.INVISIBLE
                layoutParams.height = 1
            }
            // Assigning layoutParams back requests a layout, so the new height takes effect.
            holder.itemView.layoutParams = layoutParams
        }
    }

    /**
     * loadMore布局, 用于加载更多时的占位
     */
    class LoadMoreHolder protected constructor() : RecyclerView.ViewHolder(
        null as View
    )

    /**
     * 差量更新
     */
    class PageDiffUtilsCallBack(
        private val oldList: List<Any>,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {
        /**
         * Both sizes come straight from the lists passed in, and DiffUtil indexes positions within
         * these sizes.
         */
        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            oldList[oldItemPosition]
            newList[newItemPosition]
            throw NullPointerException()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            oldList[oldItemPosition]
            newList[newItemPosition]
            throw NullPointerException()
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            oldList[oldItemPosition]
            newList[newItemPosition]
            throw NullPointerException()
        }
    }
}
