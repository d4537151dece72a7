/*
 * Copies a list or map into a new mutable ArrayList or HashMap, and returns an empty one of
 * capacity 0 for null or empty input.
 */
package com.velberia.kim.core.utils

object KIMCollectionUtil {
    @JvmStatic
    fun <T> copyList(collection: Collection<T>?): ArrayList<T> {
        if (collection == null || collection.isEmpty()) {
            return ArrayList(0)
        }
        return ArrayList<T>(collection)
    }

    @JvmStatic
    fun <K, V> copyMap(map: Map<K, V>?): HashMap<K, V> {
        if (map == null || map.isEmpty()) {
            return HashMap(0)
        }
        return HashMap<K, V>(map)
    }
}
