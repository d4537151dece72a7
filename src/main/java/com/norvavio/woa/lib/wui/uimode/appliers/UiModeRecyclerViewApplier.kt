/*
 * Claims every attribute on RecyclerView views and debounces a full adapter refresh on each bind.
 * Any pending task for the same list is cancelled, and a new one is posted to the main looper
 * after 300 ms. Pending tasks are tracked in a map keyed by weak references, so the map does not
 * hold lists strongly. Each task removes its own entry after it runs.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import density.TimedHandler
import java.lang.ref.WeakReference
import theme.UiModeStyledView

/**
 * 说明 ：模式切换时延迟通知 RecyclerView 的 adapter 刷新。
 */
class UiModeRecyclerViewApplier : UiModeStyledView() {

    private val mainHandler = TimedHandler(Looper.getMainLooper())
    /**
     * Every schedule creates a fresh WeakReference key. WeakReference compares by identity, so
     * lookups scan the entries by referent instead of using get.
     */
    private val pendingRunnables: MutableMap<WeakReference<RecyclerView>, Runnable> = mutableMapOf()
    private val delayMillis = 300L

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver,
    ): Boolean =
        view is RecyclerView

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is RecyclerView) return
        // Cancelling first means that repeated binds within the delay end in a single
        // notifyDataSetChanged.
        cancelPending(view)
        scheduleNotify(view)
    }

    private fun scheduleNotify(recyclerView: RecyclerView) {
        val weakRef = WeakReference(recyclerView)
        val runnable = RecyclerNotifyTask(this, recyclerView)
        pendingRunnables[weakRef] = runnable
        mainHandler.postDelayed(runnable, delayMillis)
    }

    private fun removeEntries(recyclerView: RecyclerView?) {
        // Matches entries by referent. A null view therefore also removes entries whose list has
        // already been collected.
        pendingRunnables.entries.removeAll { it.key.get() == recyclerView }
    }

    private fun cancelPending(recyclerView: RecyclerView) {
        val iterator = pendingRunnables.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key.get() == recyclerView) {
                iterator.remove()
                mainHandler.removeCallbacks(entry.value)
            }
        }
    }

    private class RecyclerNotifyTask(
        private val uiModeRecyclerViewApplier: UiModeRecyclerViewApplier,
        recyclerView: RecyclerView
    ) : Runnable {
        /**
         * A weak reference lets a list that is gone before the delay expires be collected. run
         * then skips the notify but still logs and cleans up.
         */
        private var viewRef: WeakReference<RecyclerView?> = WeakReference(recyclerView)

        override fun run() {
            val view = viewRef.get()
            view?.adapter?.notifyDataSetChanged()
            WLog.debug("UiModeRecyclerViewApplier", "recycleview notify")
            uiModeRecyclerViewApplier.removeEntries(view)
        }
    }
}
