package com.cydelix.meeting.pool.util

import com.cydelix.meeting.pool.ViewInstance

class MultiStreamHelper {
    /**
     * Numbering restarts on every call because the map is local to it.
     */
    fun convertMultiStreamList(instanceList: List<ViewInstance>) {
        val multiStreamIndexMap = mutableMapOf<String/*groupId-extendType*/, Int/*index*/>()
        instanceList.forEach { instance ->
            //这是一个全局累加器：每个 groupId-extendType 都会有自己独立的编号。
            //key 表示某一组多流的分组标识，value 表示该组中最大的流 index 值。
            val key = "${instance.groupId}-${instance.extendType}"
            val index = multiStreamIndexMap[key]
            //如果 key 在 map 中不存在，（即：第一次遇到这个分组） // 将其设置为 0，
            if (index == null) {
                multiStreamIndexMap[key] = 0
            } else {
                //如果这个 key 在 map 中存在,
                // 将其原先的 index 加 1，并且更新回 map（即：它是同一个组的后续流，需要加上 index）
                val newIndex = index + 1
                // The first instance of a group keeps its index, and later ones get 1, 2, and so
                // on. For example, three same-key instances become unchanged, 1, 2.
                instance.index = newIndex
                multiStreamIndexMap[key] = newIndex
            }
        }
    }
}
