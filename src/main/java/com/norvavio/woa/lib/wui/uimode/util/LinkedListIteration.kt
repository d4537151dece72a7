package com.norvavio.woa.lib.wui.uimode.util

import java.util.LinkedList

/**
 * Hands the live iterator to [action] while it has elements; the action advances it and may remove items.
 */
fun <T> LinkedList<T>.forEachDescendingItems(action: (MutableIterator<T>) -> Unit) {
    // The action must call next() exactly once per call. Otherwise hasNext() never changes and the
    // loop never ends.
    val iterator = this.descendingIterator()
    while (iterator.hasNext()) {
        action(iterator)
    }
}

/**
 * Hands the live iterator to [action] while it has elements; the action advances it and may remove items.
 */
fun <T> LinkedList<T>.forEachItems(action: (MutableIterator<T>) -> Unit) {
    // Same contract as above: exactly one next() per action call, and remove() only after that
    // next().
    val iterator = this.iterator()
    while (iterator.hasNext()) {
        action(iterator)
    }
}
