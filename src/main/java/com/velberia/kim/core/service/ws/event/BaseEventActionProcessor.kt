/*
 * Queues resolved events, keeps one winner per dedup key and passes the survivors to handleEvents
 * as one batch. addPendingEvent resolves and queues each event. flushPendingEvents drains the
 * queue through drainPendingEvents and calls handleEvents if anything survived. It then clears the
 * thread-local assumer id, so the id must be set on the same thread before flushing.
 */
package com.velberia.kim.core.service.ws.event

/**
 * 泛型定义:
 *   - T -> 每个event转化的内部事件
 *   - E -> 每个event转换的数据结果
 */
abstract class BaseEventActionProcessor<T, E> {

    // 当前线程处理事件时使用的 assumerId
    private val assumerIdHolder = ThreadLocal<String>()

    private fun clearAssumerId() {
        assumerIdHolder.remove()
    }

    fun setAssumerId(assumerId: String) {
        assumerIdHolder.set(assumerId)
    }

    fun getAssumerId(): String {
        return assumerIdHolder.get() ?: ""
    }

    /**
     * 事件分类key的生成, 相同key的事件会被合并
     */
    abstract fun dedupKey(data: T, event: E): String

    /**
     * 比较同一key下的两个事件, 返回值 >= 0 时后者覆盖前者
     */
    abstract fun getMergeComparator(): (Pair<T, E>, Pair<T, E>) -> Long

    /**
     * 真正的处理逻辑
     */
    abstract fun handleEvents(event: List<Pair<T, E>>)

    /**
     * Holds (raw, resolved) pairs in arrival order; drainPendingEvents empties it.
     */
    private val pendingEvents = mutableListOf<Pair<T, E>>()

    /**
     * 把event 转化为 泛型E定义的数据, 返回 null 时该事件不会被处理
     */
    abstract fun resolveData(rawData: T): E?

    fun drainPendingEvents(): List<Pair<T, E>> {
        if (pendingEvents.isEmpty()) return emptyList()

        val mergeComparator = getMergeComparator()

        // 1. 分组
        val groups = pendingEvents
            .map { dedupKey(it.first, it.second) to Pair(it.first, it.second) }
            .also { pendingEvents.clear() }

        // 2. 每组保留比较结果胜出的事件
        val result = mutableMapOf<String, Pair<T, E>>()
        groups.forEach { (key, event) ->
            val current = result[key]
            if (current == null) {
                result[key] = event
            } else {
                // A newer event replaces the kept one when the comparator returns 0 or more; e.g.
                // for A, B, C with one key, cmp(A,B)=1 and cmp(B,C)=-1 keep B.
                if (mergeComparator(current, event) >= 0) {
                    result[key] = event
                }
            }
        }

        // Keys stay in first-seen order, since replacing a value in the map does not move its key.
        return result.values.toList()
    }

    fun flushPendingEvents(): List<Pair<T, E>> {
        val events: List<Pair<T, E>> = drainPendingEvents()
        if (events.isNotEmpty()) {
            handleEvents(events)
        }
        clearAssumerId()
        return events
    }

    fun addPendingEvent(data: T): Boolean {
        val resolveData: E = resolveData(data) ?: return false
        return pendingEvents.add(Pair(data, resolveData))
    }
}
