/*
 * Tracks which stream IDs belong to each user ID, keeping one mutable set per user. Removing a
 * user's last stream leaves the key mapped to null, so containsKey checks for a non-empty set
 * while isEmpty still counts such keys.
 */
package com.cydelix.meeting.pool

class UserStreamMap {

    private val map: HashMap<Long, MutableSet<Long>?> = HashMap()

    fun clear() = map.clear()

    fun containValue(userId: Long, streamId: Long): Boolean = (map[userId] ?: mutableSetOf()).contains(streamId)

    fun containsKey(userId: Long): Boolean = (map[userId] ?: mutableSetOf()).isNotEmpty()

    operator fun get(userId: Long): Set<Long>? = map[userId]

    fun isEmpty(): Boolean = map.isEmpty()

    fun remove(userId: Long, streamId: Long) {
        val streamIds = (map[userId] ?: mutableSetOf())
        streamIds.remove(streamId)
        if (streamIds.isEmpty()) {
            map[userId] = null
        } else {
            map[userId] = streamIds
        }
    }

    operator fun set(userId: Long, streamId: Long) {
        // Stream IDs of zero or below are ignored and never stored.
        if (streamId <= 0) return
        val streamIds = (map[userId] ?: mutableSetOf())
        streamIds.add(streamId)
        map[userId] = streamIds
    }

}
