/*
 * Keeps ViewInstance values in an access-ordered map and mirrors at most capacity of them in a
 * list whose slots keep their positions. A put appends while the list has room; otherwise it swaps
 * the newest value into a matching user's slot. dataChanged flags list edits until hasDataChange
 * reads and clears it.
 */
package com.cydelix.service.util

import com.cydelix.meeting.pool.ViewInstance

internal class VoiceInspireCache(capacity: Int) : LinkedHashMap<Long, ViewInstance>(capacity, 0.75f, true) {

    var capacity: Int = capacity
        private set

    private var list = mutableListOf<ViewInstance>()
    private var dataChanged = false

    private fun isFull() = list.size == capacity

    fun fixSize(size: Int) {
        list.clear()
        if (this.size < size) {
            list.addAll(values)
        } else {
            // Takes the last size entries in access order; for example, 5 entries and a size of 3
            // gives indices 2 to 4.
            list.addAll(values.toMutableList().subList(this.size - size, this.size))
        }
        capacity = size
        dataChanged = true
    }

    fun getInspireList() = list

    val inspireList: MutableList<ViewInstance>
        @JvmName("inspireListValue") get() = list

    fun hasDataChange(): Boolean {
        val res = dataChanged
        dataChanged = false
        return res
    }

    override fun put(key: Long, value: ViewInstance): ViewInstance? {
        val res = super.put(key, value)
        if (!isFull() && !list.contains(value)) {
            list.add(value)
            dataChanged = true
        } else {
            //若最后访问的值不在列表中，则用新值替换列表中对应用户的位置
            val v = values.elementAt(kotlin.math.max(0, this.size - list.size - 1))
            val last = values.last()
            if (list.contains(last)) {
                return res
            }
            val pos = list.indexOfFirst { v.userId == it.userId }
            if (pos >= 0) {
                val old = list.removeAt(pos)
                list.add(pos, value)
                if (old != value) {
                    dataChanged = true
                }
            }
        }
        return res
    }

    override fun toString(): String {
        return super.toString() + ", $list"
    }


}
