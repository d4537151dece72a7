/*
 * Extends MultiTypeAdapter with a data source backed by AsyncListDiffer, so each new list is
 * diffed off the main thread and the adapter reads whichever list was last committed. Subclasses
 * decide item identity and content equality through the two abstract checks. Each submission
 * raises a pending counter, and the commit callback lowers it again. When the RecyclerView leaves
 * its window, an empty list is sent through the updater.
 */
package com.norvavio.woa.lib.wui.widget.multitype

import android.view.View
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pool.MultiTypePool
import updater.AsyncUpdater
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * # AsyncDiffMultiTypeAdapter
 *
 * 基于[MultiTypeAdapter]的Adapter，内置[AsyncListDiffer]支持DiffUtil异步差异化数据
 */
abstract class AsyncDiffMultiTypeAdapter : MultiTypeAdapter, AsyncUpdater.UpdateCallback<List<*>> {

    private val differUpdater: AsyncUpdater<List<*>>

    /**
     * 当前异步任务数量
     */
    private val pendingDiffs = AtomicInteger(0)

    constructor(): this(emptyList()) 

    constructor(items: List<*>) : this(items, MultiTypePool())

    constructor(items: List<*>, multiTypePool: MultiTypePool) : super(items, multiTypePool) {
        differUpdater = AsyncUpdater(this)
        // Both secondary constructors route here, so every instance gets this updater with a delay
        // of 200.
        differUpdater.setDelay(200L)
    }

    private fun submitEmptyList() {
        // The clear goes through differUpdater rather than straight to the data source.
        differUpdater.submit(emptyList<Any>().toMutableList())
    }

    abstract fun contentsTheSame(oldItem: Any, newItem: Any): Boolean

    abstract fun itemsTheSame(oldItem: Any, newItem: Any): Boolean

    override fun createDataSource(): MultiTypeAdapter.DataSource2 {
        return AsyncListDifferSource(this)
    }

    private val windowDetachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            // 无需处理
        }

        override fun onViewDetachedFromWindow(v: View?) {
            submitEmptyList()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // RecyclerView从窗口移除时提交空列表
        recyclerView.removeOnAttachStateChangeListener(windowDetachListener)
        recyclerView.addOnAttachStateChangeListener(windowDetachListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnAttachStateChangeListener(windowDetachListener)
    }

    private class AsyncListDifferSource(adapter: AsyncDiffMultiTypeAdapter) : MultiTypeAdapter.DataSource2 {

        private val adapterRef = WeakReference(adapter)

        // 比较逻辑交给Adapter实现，Adapter已回收时视为不同
        private val differ = AsyncListDiffer(adapter, object : DiffUtil.ItemCallback<Any>() {

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return adapterRef.get()?.contentsTheSame(oldItem, newItem) ?: false
            }

            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return adapterRef.get()?.itemsTheSame(oldItem, newItem) ?: false
            }
        })

        private val commitCallback = Runnable {
            // Runs when the submitted list is committed; if the adapter has been collected,
            // nothing is decremented.
            adapterRef.get()?.pendingDiffs?.decrementAndGet()
        }

        override val list: List<Any>
            get() = differ.currentList

        override fun size(): Int {
            return list.size
        }

        override fun submitList(items: List<*>?) {
            // The count rises before the diff starts, so it is already above zero while the diff
            // runs.
            adapterRef.get()?.pendingDiffs?.incrementAndGet()
            // The cast to List<Any> is unchecked, and a null list is passed on to the differ as it
            // is.
            differ.submitList(items as List<Any>?, commitCallback)
        }
    }
}
