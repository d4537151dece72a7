/*
 * Caches one ViewAttrBuilder per View, grouping the views under a LifecycleOwner key, or under a
 * Context when no owner is found. put() resolves the group key from an explicit LifecycleKey, the
 * owner already tagged on the view, or view.getLifecycleOwner(). Failing those, it searches the
 * parents once, and that search's callback re-enters put() with the flag set. Owner groups get one
 * shared observer that drops the group on ON_DESTROY and clears each view's owner tag.
 * iterateChunked() runs an operation over matching groups on the main looper and then posts a
 * redraw.
 */
package com.norvavio.woa.lib.wui.uimode.cache

import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.uimode.util.WeakLinkedList
import density.AppRuntime
import density.EntryConfig
import density.TimedHandler
import uikit.findParentUntilCallback2
import uikit.getLifecycleOwner
import uikit.getLifecycleOwner2
import uikit.identity
import uikit.setViewLifecycleOwner2
import java.util.WeakHashMap

/**
 * 按 [LifecycleOwner]，或者没有 [LifecycleOwner] 时按 [android.content.Context]，分组缓存 [View] 的缓存项，
 * 并在生命周期结束时移除对应的缓存项。
 */
class UiModeLifecycleResourcesCache {

    /**
     * Every operation and redraw in iterateChunked is posted through this handler on the main
     * looper.
     */
    private val mainHandler = TimedHandler(Looper.getMainLooper())

    /**
     * Splits a group's views into chunks when iterateChunked is called with chunked true.
     */
    private val dispatcher = EntryConfig(30)

    /**
     * 保存所有缓存项。
     */
    private val viewCaches = WeakHashMap<Any, WeakHashMap<View, ViewAttrBuilder>>()

    /**
     * Records the group keys in step with viewCaches; iterateChunked walks this list rather than
     * the map.
     */
    private val lifecycleKeys = WeakLinkedList<Any>()

    /**
     * One observer instance is shared by every owner key. On destroy, the group leaves both
     * structures and each of its views loses its owner tag, so lookups for those views fall back
     * to view.context.
     */
    private val lifecycleObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycleKeys.remove(source)
            val existsCache = viewCaches.remove(source)
            WLog.log(
                // 生命周期结束，移除缓存项
                TAG, "bindLifecycle, " +
                        "state ON_DESTROY, removed:${source.identity()}, size:${existsCache?.size}"
            )
            existsCache?.keys?.forEach {
                it.setViewLifecycleOwner2(null)
            }
            existsCache?.clear()
        }
    }

    private fun bindLifecycle(key: Any?) {
        // Only LifecycleOwner keys are observed. A plain Context group is not removed by this
        // class and stays until the WeakHashMap drops the collected key.
        if (key is LifecycleOwner) {
            WLog.debug(TAG, "bindLifecycle, LifecycleOwner:${key.identity()}")
            key.lifecycle.addObserver(lifecycleObserver)
        } else {
            WLog.debug(TAG, "bindLifecycle, context:${key?.identity()}")
        }
    }

    /**
     * 查找与 [view] 相关的 [LifecycleOwner]，找到后再放入缓存。
     */
    private fun bindRelativeLifecycle(view: View, cacheItem: ViewAttrBuilder) {
        // The callback may deliver a null owner. The rebuilt key carries hasFoundLifecycleOwner =
        // true, so the nested put() never starts another search, and with a null owner it falls
        // back to view.context.
        view.findParentUntilCallback2 { owner ->
            WLog.debug(
                TAG,
                "findRelativeLifecycleOwner(${view.identity()}), found key:${owner?.identity()}."
            )
            val lifecycleKey = LifecycleKey.obtain().apply {
                lifecycleOwner = owner
                context = view.context
                hasFoundLifecycleOwner = true
            }
            // Attributes already cached for this view under view.context are merged into cacheItem
            // before it moves to the owner's group.
            viewCaches[view.context]?.get(view)?.also { itemBuilder ->
                cacheItem.mergeFrom(itemBuilder, true)
            }
            put(lifecycleKey, view, cacheItem)
        }
    }

    /**
     * Only Fragment and Activity keys are redrawn; a Fragment without a view and any other key are
     * left as they are.
     */
    private fun invalidateEntry(entryKey: Any) {
        if (entryKey is Fragment) {
            entryKey.view?.invalidate()
        } else if (entryKey is Activity) {
            entryKey.findViewById<View>(android.R.id.content)?.invalidate()
        }
    }

    /**
     * 清除缓存项
     */
    fun removeCacheItem(view: View?): ViewAttrBuilder? {
        val lifecycleOwner = view.getLifecycleOwner2()
        // The group key is the view's owner tag when set, otherwise its context, matching where
        // put() stores the item.
        val context = lifecycleOwner ?: view?.context ?: return null
        val cachedViews = viewCaches[context]
        return view?.let { cachedViews?.remove(it) }
    }

    /**
     * 获取缓存项
     */
    fun getCacheItem(view: View?): ViewAttrBuilder? {
        val lifecycleOwner = view.getLifecycleOwner2()
        val context = lifecycleOwner ?: view?.context ?: return null
        return viewCaches[context]?.let {
            it[view]
        }
    }

    /**
     * 遍历与 [activity] 相关的缓存项，在主线程对每个 [View] 执行 operation，
     * chunked 为 true 时分批执行，最后刷新对应的界面。
     */
    fun iterateChunked(
        activity: Activity,
        chunked: Boolean,
        operation: (View) -> Unit
    ) {
        lifecycleKeys.forEachDescending { entryKey: Any ->
            val map = viewCaches[entryKey]
            val collection: Collection<View>? = map?.keys
            if (collection != null) {
                // Only the first view's context is tested. Activity extends ContextThemeWrapper,
                // so views of any Activity pass this test, not only those of activity.
                if (activity != null && collection.isNotEmpty() && (
                            collection.first()
                                .context == activity || collection.first()
                                .context is ContextThemeWrapper
                                || "android.app.ContextImpl" == collection.first()
                                .context::class.java.name
                            )
                ) {
                    // count is only used in the log line; in chunked mode it counts the onChunk
                    // callbacks received.
                    var count = 0
                    if (chunked) {
                        // toList() passes a snapshot to the dispatcher, while the unchunked branch
                        // iterates the live key set when the posted task runs.
                        dispatcher.dispatchChunks(
                            collection.toList(),
                            false,
                            object : EntryConfig.ChunkCallback<View> {
                                override fun onChunk(chunk: List<View>) {
                                    mainHandler.post { ->
                                        for (view in chunk) {
                                            operation(view)
                                        }
                                    }
                                    count++
                                }
                            })
                    } else {
                        count = 1
                        mainHandler.post { ->
                            for (view in collection) {
                                operation(view)
                            }
                        }
                    }
                    // The redraw is posted after the operation tasks of this group.
                    mainHandler.post { invalidateEntry(entryKey) }
                    WLog.log(
                        TAG,
                        "iterateChunked(${
                            entryKey.identity()
                        }), chunked:${chunked}, chunks:${count}, size:${collection.size}"
                    )
                } else {
                    WLog.debug(
                        TAG, "iterateChunked(" +
                                "${activity?.identity()},${
                                    entryKey.identity()
                                }), size:${collection.size}, shouldOperate false."
                    )
                }
            }
        }
    }

    /**
     * 添加缓存项并绑定生命周期
     */
    fun put(
        lifecycleKey: LifecycleKey?,
        view: View?,
        cacheItem: ViewAttrBuilder?
    ) {
        // A null view or item caches nothing, and the passed key is then not released.
        if (view == null) return
        if (cacheItem == null) return
        val oldKey = view.getLifecycleOwner2()
        var keyLifecycleOwner = lifecycleKey?.lifecycleOwner
        var keyContext = lifecycleKey?.context
        val hasFoundLifecycleOwner = lifecycleKey?.hasFoundLifecycleOwner ?: false
        // release2() clears the key's fields, which is why they are copied into locals first. The
        // caller must not use lifecycleKey after put().
        lifecycleKey?.release2()
        // 先处理生命周期归属问题
        if (oldKey != null && keyLifecycleOwner != null && oldKey != keyLifecycleOwner) {
            if (AppRuntime.isDebuggable()) {
                // 不同owner，移除此View之前的旧映射关系
                WLog.debug(TAG, "put, oldKey(${oldKey.identity()})" +
                        " to ${keyLifecycleOwner.identity()} on ${view.identity()}")
            }
            viewCaches[oldKey]?.let {
                it.remove(view)
                if (it.isEmpty()) {
                    lifecycleKeys.remove(oldKey)
                    viewCaches.remove(oldKey)
                    oldKey.lifecycle?.removeObserver(lifecycleObserver)
                }
            }
        }
        // An explicit owner wins. If the view has no tag, or its tag is just its context, the view
        // is asked for its owner. Otherwise the existing tag is kept; for example, a view tagged
        // with fragment F and a null lifecycleKey stays in F's group.
        val potentialKey = when {
            keyLifecycleOwner != null -> keyLifecycleOwner
            oldKey == null || oldKey == view.context -> view.getLifecycleOwner()
            else -> oldKey
        }
        // ...然后再处理 Context
        val potentialContext = if (potentialKey != null) {
            potentialKey
        } else {
            // 尚未查找过生命周期关系时，先查找相关的 LifecycleOwner
            if (!hasFoundLifecycleOwner) {
                if (AppRuntime.isDebuggable()) {
                    WLog.debug(
                        TAG,
                        "put, key is null, try findRelativeLifecycleOwner" +
                                ":${view.identity()}, context:${keyContext?.identity()}."
                    )
                }
                bindRelativeLifecycle(view, cacheItem)
                return
            }
            if (AppRuntime.isDebuggable()) {
                WLog.debug(
                    TAG,
                    "put, key is null, try using lifecycleKey.context:${keyContext} on ${view.identity()}."
                )
            }
            // A null context here ends put() without caching.
            keyContext
        } ?: return
        // 非 Activity 的 key 时，移除以 view.context 为 key 的旧缓存项
        if (potentialContext !is Activity) {
            (view.context as? LifecycleOwner)?.also { owner ->
                viewCaches[owner]?.also { viewsMap ->
                    val exists = viewsMap.remove(view)
                    if (AppRuntime.isDebuggable() && exists != null) {
                        WLog.debug(TAG, "put, key !is Activity" +
                                ", remove exists:${exists != null}, ${view.identity()}.")
                    }
                }
            }
        }
        var viewsMap = viewCaches[potentialContext]
        if (viewsMap == null) {
            // A new group is created, recorded in lifecycleKeys and observed if it is a
            // LifecycleOwner.
            viewsMap = WeakHashMap(30)
            viewCaches[potentialContext] = viewsMap
            lifecycleKeys.addIfAbsent(potentialContext)
            bindLifecycle(potentialContext)
        }
        // A plain Context group sets the tag to null, so later lookups resolve through
        // view.context.
        view.setViewLifecycleOwner2(
            potentialContext as? LifecycleOwner
        )
        // An existing item for the view is merged into the new one, which then replaces it.
        viewsMap[view]?.also { itemBuilder ->
            // 合并已存在的缓存项
            cacheItem.mergeFrom(itemBuilder, true)
        }
        viewsMap[view] = cacheItem
    }

    /**
     * 统计所有缓存项的数量
     */
    fun count(): Int {
        var count = 0
        // Sums the views over all groups; groups whose keys were collected are no longer counted.
        viewCaches.forEach {
            count += it.value.size
        }
        return count
    }

    companion object {
        private const val TAG = "UiModeLifecycleResourcesCache"
    }
}
