/*
 * Applies day/night and theme styling to an activity's views and tells registered listeners when
 * that styling changes. apply() waits until the activity is resumed, then applyCached sets the
 * window background, notifies listeners if dark mode or theme state changed, and walks the
 * resolver cache calling bindCache per view. bindCache lets interceptors claim a view; otherwise
 * every applier restyles it. View listeners are held weakly per view and grouped by owner, so an
 * owner's ON_DESTROY removes all of its views' entries.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.text.DarkModeUtils
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.util.WeakLinkedList
import com.norvavio.woa.lib.wui.widget.tags.AbsTagView
import density.AppRuntime
import java.util.LinkedList
import java.util.WeakHashMap
import theme.UiModeAttrHandler
import theme.UiModeChangeListener
import theme.UiModeStyledView
import theme.UiModeViewHandler
import theme.ViewBoundListener
import theme.state.ThemeManager
import theme.state.ThemeState
import view.lifecycle.LifecycleLabels
import view.lifecycle.ViewLifecycleHelper

/**
 * Combines the attribute appliers and interceptors into one UiModeStyledView, and keeps the
 * listener registries that styling passes notify.
 */
class UiModeAppliers() : UiModeStyledView() {
    private val tag: String = "UiModeAppliers"

    /**
     * These two values start as null, so the first unforced pass always notifies listeners.
     */
    private var lastThemeState: ThemeState? = null
    private var lastDarkMode: Boolean? = null

    /**
     * mutableMapOf keeps insertion order, so this order decides which applier claims an attribute
     * first in applyAttribute.
     */
    private val applierMap: MutableMap<Class<out UiModeAttrHandler>, UiModeAttrHandler> = mutableMapOf(
        UiModeBackgroundApplier::class.java to UiModeBackgroundApplier(),
        UiModeTextViewApplier::class.java to UiModeTextViewApplier(),
        UiModeImageViewApplier::class.java to UiModeImageViewApplier(),
        UiModeRecyclerViewApplier::class.java to UiModeRecyclerViewApplier(),
        TabLayoutApplier::class.java to TabLayoutApplier(),
        UiModeCardViewApplier::class.java to UiModeCardViewApplier(),
        ForegroundApplier::class.java to ForegroundApplier(),
        UiModeCalendarApplier::class.java to UiModeCalendarApplier(),
        UiModeSwitchApplier::class.java to UiModeSwitchApplier(),
        SwipeRefreshApplier::class.java to SwipeRefreshApplier()
    )

    /**
     * Interceptors are consulted in insertion order in bindCache; tagInterceptor is always first,
     * added in init.
     */
    private val interceptors = LinkedList<UiModeViewHandler>()

    /**
     * Weak keys let a view be collected without unregistering; the entry holds its listener, owner
     * and destroy observer.
     */
    private val viewListeners = WeakHashMap<View, ViewUiChangeEntry>()
    /**
     * Maps an owner to the views registered under it, so removeViewListenersByOwner can drop them
     * together.
     */
    private val ownerViews = WeakHashMap<Any, WeakLinkedList<View>>()
    private val listenerOwners = HashMap<UiModeChangeListener, LifecycleOwner?>()
    /**
     * Holds at most one resume observer per owner; bindToLifecycle checks it before adding
     * another.
     */
    private val ownerObservers = HashMap<LifecycleOwner, LifecycleEventObserver>()

    private val tagInterceptor: TagViewInterceptor = TagViewInterceptor()

    init {
        addInterceptor(tagInterceptor)
    }

    /**
     * Unless forced, a pass where both dark mode and theme state match the last pass does nothing.
     * View listeners get onViewBound with their own view first, then each plain listener gets
     * onUiModeChange.
     */
    private fun applyAdditionalUiChangeListeners(force: Boolean) {
        val darkModeActive = DarkModeUtils.isNightModeActive()
        val themeState = ThemeManager.currentState()
        WLog.debug(tag, "applyAdditionalUiChangeListeners, $lastDarkMode, $darkModeActive")
        if (!force && lastDarkMode == darkModeActive && lastThemeState == themeState) {
            return
        }

        lastDarkMode = darkModeActive
        lastThemeState = themeState
        viewListeners.forEach { (view, listener) ->
            listener.listener?.onViewBound(view)
        }
        listenerOwners.forEach { (listener, _) -> listener.onUiModeChange() }
    }

    /**
     * Runs the operation now if the activity is not a LifecycleOwner or is already resumed;
     * otherwise defers it to ON_RESUME.
     */
    private fun runOnActivityResume(activity: Activity, operation: Runnable) {
        if (activity !is LifecycleOwner) {
            WLog.debug(tag, "applyOnActivityResume, ${LifecycleLabels.describe(activity)} is not LifecycleOwner")
            operation.run()
            return
        }
        val lifecycleOwner: LifecycleOwner = activity
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            WLog.debug(tag, "applyOnActivityResume, ${LifecycleLabels.describe(activity)} RESUMED")
            operation.run()
            return
        }

        bindToLifecycle(lifecycleOwner, operation)
    }

    /**
     * A view implementing both interfaces gets only onViewBound.
     */
    private fun notifyViewUiModeChange(view: View) {
        if (view is ViewBoundListener) {
            view.onViewBound(view)
            return
        }
        if (view is UiModeChangeListener) {
            view.onUiModeChange()
        }
    }

    /**
     * If this owner already has an observer, the new operation is not attached. The stored
     * operation runs on every ON_RESUME, not just the first, until ON_DESTROY removes the entry.
     */
    private fun bindToLifecycle(lifecycleOwner: LifecycleOwner, operation: Runnable) {
        if (ownerObservers[lifecycleOwner] != null) return
        LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                WLog.debug(tag, "applyOnActivityResume, bindToLifecycle ${LifecycleLabels.describe(source)} RESUMED")

                operation.run()
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                ownerObservers.remove(lifecycleOwner)
            }
        }.also {
            ownerObservers[lifecycleOwner] = it
            lifecycleOwner.lifecycle.addObserver(it)
        }
    }

    private fun addOwnerView(owner: Any, view: View) {
        val views = ownerViews.getOrPut(owner) { WeakLinkedList() }
        views.addIfAbsent(view)
    }

    /**
     * Counts only views whose weak reference is still live, then drops the owner's list even if
     * nothing was counted.
     */
    private fun removeViewListenersByOwner(owner: Any?): Int {
        var count = 0
        ownerViews[owner]?.forEach { viewRef ->
            viewRef?.let { v ->
                removeViewListener(v)
                count++
            }
        }
        ownerViews.remove(owner)
        return count
    }

    /**
     * Stops at the first handler that returns true, so later appliers never see that attribute.
     */
    override fun applyAttribute(view: View, attrName: String, attrValue: String, attrResValue: Int, cache: UiModeAttrResolver) : Boolean {
        applierMap.forEach { (_, handler) ->
            if (handler.applyAttribute(view, attrName, attrValue, attrResValue, cache)) {
                return true
            }
        }
        return false
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        // Views with no cache item were not styled from attributes and are left untouched.
        if (cache.getCacheItem(view) == null) {
            return
        }

        var interceptor = false
        // Every interceptor runs, but the flag keeps only the last one's result.
        interceptors.forEach {
            interceptor = it.handleView(view, cache)
        }
        // A claimed view, such as an AbsTagView, skips the appliers and is instead asked to
        // restyle itself through its listener interface.
        if (interceptor) {
            notifyViewUiModeChange(view)
            return
        }

        applierMap.forEach { (_, handler) ->
            handler.bindCache(view, cache)
        }

        if (AppRuntime.isDebuggable()) {
            WLog.debug(tag, "  - applyUiChange, ${if (view is TextView) view.text else ""}#$view")
        }
    }

    /**
     * Forwards to each applier in map order.
     */
    override fun onBindView(view: View) {
        applierMap.forEach { (_, handler) ->
            handler.onBindView(view)
        }
    }

    /**
     * Logs the system, activity and app night-mode readings, then defers the pass until the
     * activity is resumed.
     */
    fun apply(activity: Activity, resourcesCache: UiModeAttrResolver) {
        WLog.log(tag, "apply, darkMode:(${UiModeHelper.isNightMode(Resources.getSystem().configuration)}, ${UiModeHelper.isNightMode(activity.resources.configuration)}, ${DarkModeUtils.isNightModeActive()}, $activity)")
        runOnActivityResume(activity) {
            applyCached(activity, this, resourcesCache)
        }
    }

    /**
     * Pre-order walk: a ViewGroup is passed to the operation before its children, depth first.
     */
    fun forEachView(root: View?, operation: (View) -> Unit) {
        if (root == null) return

        if (root is ViewGroup) {
            operation(root)
            for (i in 0 until root.childCount) {
                forEachView(root.getChildAt(i), operation)
            }
        } else {
            operation(root)
        }
    }

    /**
     * Registering the same listener again replaces its owner. The destroy callback removes it only
     * if that owner is still the recorded one, so an old owner's destroy cannot undo a newer
     * registration.
     */
    fun registerUiModeChangeListener(lifecycleOwner: LifecycleOwner?, listener: UiModeChangeListener) {
        listenerOwners[listener] = lifecycleOwner
        lifecycleOwner?.let {
            ViewLifecycleHelper.observeEvent(it, Lifecycle.Event.ON_DESTROY) { owner: LifecycleOwner? ->
                removeUiModeListener(this, listener, owner)
            }
        }
    }


    fun addInterceptor(interceptor: UiModeViewHandler) {
        interceptors.add(interceptor)
    }

    /**
     * Set a view UI change listener.
     *
     * @param lifecycleOwner the lifecycle owner of the view, if you know it. Easy to auto remove the view when dead.
     * @param view the view to listen ui change.
     * @param applier the listener to notify the changes.
     */
    fun registerViewUiModeChangeListener(lifecycleOwner: LifecycleOwner?, view: View?, applier: ViewBoundListener) {
        if (view == null) return

        // For a view already registered, the old destroy observer is detached from both the old
        // owner and the view's context before the entry is reused with the new owner and listener.
        var uiChangeEntry = viewListeners[view]
        if (uiChangeEntry != null) {
            val oldEntry: ViewUiChangeEntry = uiChangeEntry
            uiChangeEntry.eventObserver?.let {
                (oldEntry.owner as? LifecycleOwner)?.lifecycle?.removeObserver(it)
                (view.context as? LifecycleOwner)?.lifecycle?.removeObserver(it)
                WLog.debug(tag, "registerUiModeChangeListener, REMOVE treeLifecycle:${oldEntry.owner?.let { owner -> LifecycleLabels.describe(owner) }}, ${LifecycleLabels.describe(view)}")
            }
            uiChangeEntry.owner = lifecycleOwner
            uiChangeEntry.listener = applier
        } else {
            uiChangeEntry = ViewUiChangeEntry(applier, lifecycleOwner, null)
        }

        // One observer per entry, kept across re-registrations; on ON_DESTROY it removes every
        // view registered under the destroyed owner.
        if (uiChangeEntry.eventObserver == null) {
            uiChangeEntry.eventObserver = LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                onTreeLifecycleDestroy(this, source, event)
            }
        }
        val eventObserver = uiChangeEntry.eventObserver!!
        // With no owner, the entry enters viewListeners only when bindViewLifecycle calls back
        // with a tree lifecycle; with an owner it is recorded and observed at once.
        if (lifecycleOwner == null) {
            val foundEntry = uiChangeEntry
            ViewLifecycleHelper.bindViewLifecycle(view, {
                registerFoundListener(foundEntry, view, this, it)
            }, eventObserver)
        } else {
            if (AppRuntime.isDebuggable()) {
                WLog.debug(tag, "registerUiModeChangeListener, lifecycleOwner:${LifecycleLabels.describe(lifecycleOwner)}, ${LifecycleLabels.describe(view)}")
            }
            addOwnerView(lifecycleOwner, view)
            viewListeners[view] = uiChangeEntry
            lifecycleOwner.lifecycle.addObserver(eventObserver)
        }
    }

    /**
     * Only forgets the listener; any destroy callback set up at registration stays in place.
     */
    fun unregisterUiModeChangeListener(listener: UiModeChangeListener) {
        listenerOwners.remove(listener)
    }

    fun removeViewListener(view: View?) {
        if (view == null) return

        // clear() detaches the destroy observer from the owner, so a removed view gets no later
        // owner callbacks.
        viewListeners.remove(view)?.clear()
    }

    /**
     * Mutable record for one view; equals and hashCode cover all three fields, so both change when
     * the entry is reused or cleared.
     */
    private class ViewUiChangeEntry(
        var listener: ViewBoundListener?,
        var owner: Any?,
        eventObserver: LifecycleEventObserver?,
    ) {
        var eventObserver = eventObserver

        /**
         * The observer is removed only when the owner is a LifecycleOwner; other owners just have
         * the fields nulled.
         */
        fun clear() {
            eventObserver?.let {
                (owner as? LifecycleOwner)?.lifecycle?.removeObserver(it)
            }
            listener = null
            owner = null
            eventObserver = null
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewUiChangeEntry) return false
            if (listener != other.listener) return false
            if (owner != other.owner) return false
            if (eventObserver != other.eventObserver) return false
            return true
        }

        override fun hashCode(): Int {
            var result = listener?.hashCode() ?: 0
            result = 31 * result + (owner?.hashCode() ?: 0)
            result = 31 * result + (eventObserver?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AdditionalUiChangeEntry(listener=$listener, owner=$owner, eventObserver=$eventObserver)"
        }
    }

    /**
     * Claims tag views so the appliers never restyle them directly.
     */
    class TagViewInterceptor : UiModeViewHandler {

        override fun handleView(view: View, cache: UiModeAttrResolver): Boolean {
            return view is AbsTagView
        }
    }

    companion object {
        /**
         * Sets the window background before notifying listeners, then binds each cached view. Logs
         * the cache size and the pass time in milliseconds.
         */
        private fun applyCached(activity: Activity, appliers: UiModeAppliers, cache: UiModeAttrResolver) {
            val start = System.currentTimeMillis()
            activity.window?.setBackgroundDrawableResource(R.color.wui_color_background)

            appliers.applyAdditionalUiChangeListeners(false)

            cache.traverse(activity, true) { view: View -> appliers.bindCache(view, cache) }

            WLog.debug(appliers.tag, "apply, size:${cache.getSize()}, cost:${System.currentTimeMillis() - start}")
        }

        private fun removeUiModeListener(appliers: UiModeAppliers, listener: UiModeChangeListener, owner: LifecycleOwner?) {
            // Compares owners by identity, as set in registerUiModeChangeListener.
            if (appliers.listenerOwners[listener] === owner) appliers.unregisterUiModeChangeListener(listener)
        }

        /**
         * Events other than ON_DESTROY are ignored; the log is written only when at least one view
         * was removed.
         */
        private fun onTreeLifecycleDestroy(appliers: UiModeAppliers, source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                val count = appliers.removeViewListenersByOwner(source)
                if (count > 0) {
                    WLog.debug(appliers.tag, "registerUiModeChangeListener, ON_DESTROY treeLifecycle:${LifecycleLabels.describe(source)}, count:$count")
                }
            }
        }

        private fun registerFoundListener(
            uiChangeEntry: ViewUiChangeEntry,
            view: View,
            appliers: UiModeAppliers,
            treeLifecycle: LifecycleOwner?,
        ) {
            // Falls back to the view's context when no tree lifecycle is found, using the same key
            // for the entry's owner and ownerViews, so removal by owner finds it.
            uiChangeEntry.owner = treeLifecycle ?: view.context
            appliers.viewListeners[view] = uiChangeEntry
            appliers.addOwnerView(treeLifecycle ?: view.context, view)
            if (AppRuntime.isDebuggable()) {
                WLog.debug(appliers.tag, "registerUiModeChangeListener, FOUND treeLifecycle:${if (treeLifecycle != null) LifecycleLabels.describe(treeLifecycle) else null},${uiChangeEntry.owner?.let { LifecycleLabels.describe(it) }}, ${LifecycleLabels.describe(view)}",)
            }
        }
    }
}
