/*
 * Holds items through weak references, so the list never keeps them alive, and drops entries whose
 * referent has been collected as part of every walk. Each method walks the list through
 * forEachItems or forEachDescendingItems, which hand over the live iterator so cleared entries can
 * be removed in place.
 */
package com.norvavio.woa.lib.wui.uimode.util

import java.lang.ref.WeakReference
import java.util.LinkedList

class WeakLinkedList<T> {
    private val refs: LinkedList<WeakReference<T>> = LinkedList()
    /**
     * Keeps walking after a match, so cleared entries are pruned on every call; items are compared
     * with ==.
     */
    private fun contains(t: T): Boolean {
        var result = false
        refs.forEachItems { iterator ->
            val ref = iterator.next().get()
            if (ref == null) {
                iterator.remove()
            } else if (ref == t) {
                result = true
            }
        }
        return result
    }

    fun addIfAbsent(t: T) {
        if (contains(t)) return
        refs.add(WeakReference(t))
    }

    fun forEachDescending(action: (T) -> Unit) {
        refs.forEachDescendingItems { iterator ->
            val ref = iterator.next().get()
            if (ref == null) {
                iterator.remove()
            } else {
                action(ref)
            }
        }
    }
    fun forEach(action: (T) -> Unit) {
        refs.forEachItems { iterator ->
            val ref = iterator.next().get()
            if (ref == null) {
                iterator.remove()
            } else {
               action(ref)
            }
        }
    }

    /**
     * Returns true even when it only prunes cleared references, and drops every entry equal to t,
     * not just the first.
     */
    fun remove(t: T):Boolean {

        var result = false
        refs.forEachItems { iterator ->
            val ref = iterator.next().get()
            if (ref == null || ref == t) {
                iterator.remove()
                result = true
            }
        }
        return  result
    }
}
