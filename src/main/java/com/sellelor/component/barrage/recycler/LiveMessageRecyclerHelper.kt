/*
 * Parses on one worker thread, then posts each message to the main thread's pending list. A
 * throttled flush merges pending into list, trims it and dispatches a diff to the adapter. list,
 * pending and the refresh fields are changed only on the main thread. With no RecyclerView bound,
 * the rows still update but no adapter is told.
 */
package com.sellelor.component.barrage.recycler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors

/**
 * Feeds a chat list: new messages are parsed off the main thread, then shown at most once per
 * refresh interval through a diff; the list keeps at most maxMessageCount, dropping the oldest.
 * A reader scrolled up is not moved: the new-message tip shows instead until they go back down.
 */
class LiveMessageRecyclerHelper<T>(private val context: Context) {

    interface LiveMessageRecyclerHelperListener<T> {
        fun getDiffResult(oldData: MutableList<T>, newData: MutableList<T>): DiffUtil.DiffResult
        fun asyncParseSpannableString(message: T)
    }

    /** The rows the adapter shows; changed only on the main thread. */
    val list: MutableList<T> = ArrayList()
    private val pending = ArrayList<T>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * A single thread keeps parsing in arrival order, so messages reach pending in the order
     * addMessage was called.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private var recyclerView: RecyclerView? = null
    private var tipView: View? = null
    private var listener: LiveMessageRecyclerHelperListener<T>? = null
    private var maxMessageCount = 300
    private var minRefreshInterval = 600L
    private var lastRefresh = 0L
    private var refreshPosted = false
    private val refresh = Runnable { flush() }

    fun bindRecyclerView(recyclerView: RecyclerView, newMessageTipView: View?) {
        this.recyclerView = recyclerView
        tipView = newMessageTipView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (isScrollBottom()) tipView?.visibility = View.GONE
            }
        })
    }

    fun setMaxMessageCount(count: Int) {
        maxMessageCount = count
    }

    fun setMinRefreshInterval(interval: Long) {
        minRefreshInterval = interval
    }

    fun setMessageRecyclerHelperListener(listener: LiveMessageRecyclerHelperListener<T>) {
        this.listener = listener
    }

    /**
     * Also true when no RecyclerView is bound, since null is not true.
     */
    fun isScrollBottom(): Boolean = recyclerView?.canScrollVertically(1) != true

    fun scrollToBottom() {
        val rv = recyclerView ?: return
        tipView?.visibility = View.GONE
        if (list.isNotEmpty()) rv.scrollToPosition(list.size - 1)
    }

    fun addMessage(message: T) {
        worker.execute {
            listener?.asyncParseSpannableString(message)
            main.post {
                pending.add(message)
                scheduleRefresh()
            }
        }
    }

    fun removeMessage(message: T) {
        val index = list.indexOf(message)
        if (index < 0) return
        list.removeAt(index)
        recyclerView?.adapter?.notifyItemRemoved(index)
    }

    /** Replaces every row at once (history); each message is parsed first. */
    fun setMessageList(messages: MutableList<T>) {
        val copy = ArrayList(messages)
        worker.execute {
            copy.forEach { listener?.asyncParseSpannableString(it) }
            main.post {
                pending.clear()
                // Clears pending, dropping queued live messages, and keeps only the newest
                // maxMessageCount of the history.
                apply(copy.takeLast(maxMessageCount).toMutableList())
                scrollToBottom()
            }
        }
    }

    fun destroy() {
        // Removes the posted refresh and any other pending main-thread posts; shutdownNow also
        // interrupts parsing in progress.
        main.removeCallbacksAndMessages(null)
        worker.shutdownNow()
        pending.clear()
        recyclerView = null
        tipView = null
    }

    private fun scheduleRefresh() {
        if (refreshPosted) return
        refreshPosted = true
        // Spaces refreshes at least minRefreshInterval apart. With the last refresh at 1000 and an
        // interval of 600, now = 1300 waits 300, while now = 2000 gives −400 and runs at once.
        val wait = lastRefresh + minRefreshInterval - SystemClock.uptimeMillis()
        main.postDelayed(refresh, wait.coerceAtLeast(0))
    }

    private fun flush() {
        refreshPosted = false
        if (pending.isEmpty()) return
        // Read before the new rows go in, since afterwards the list could scroll further and the
        // reader would look scrolled up.
        val atBottom = isScrollBottom()
        val next = ArrayList(list).apply { addAll(pending) }
        pending.clear()
        // Trims from the front: 300 rows plus 5 pending give 305, and the last 300 of them stay.
        apply(if (next.size > maxMessageCount) next.subList(next.size - maxMessageCount, next.size).toMutableList() else next)
        if (atBottom) scrollToBottom() else tipView?.visibility = View.VISIBLE
    }

    private fun apply(next: MutableList<T>) {
        lastRefresh = SystemClock.uptimeMillis()
        val adapter = recyclerView?.adapter
        // The diff is taken against a copy of the old rows, before list is cleared. With no
        // listener, the adapter is simply told that everything changed.
        val diff = listener?.getDiffResult(ArrayList(list), next)
        list.clear()
        list.addAll(next)
        if (adapter == null) return
        if (diff != null) diff.dispatchUpdatesTo(adapter) else adapter.notifyDataSetChanged()
    }
}
