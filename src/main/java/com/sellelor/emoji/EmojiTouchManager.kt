/*
 * Fans out each touch event from the emoji page views to every registered listener, in the order
 * the listeners were added. A listener already in the list is not added again, so it gets each
 * event once. clear and removeTouchListener stop delivery to listeners.
 */
package com.sellelor.emoji

import android.util.Log
import android.view.View

import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.view.EmojiPageView

internal class EmojiTouchManager : EmojiPageView.OnEmojiTouchListener {
    private val touchListeners = mutableListOf<EmojiPageView.OnEmojiTouchListener>()

    fun addTouchListener(listener: EmojiPageView.OnEmojiTouchListener) {
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener)
        }
    }

    fun clear() {
        touchListeners.clear()
    }

    override fun onCancel() {
        // map is used here only to call each listener, and the list it returns is discarded.
        touchListeners.map { it.onCancel() }
    }

    override fun onEmojiDeleted() {
        Log.i(TAG, "onEmojiDeleted: ")
        touchListeners.map { it.onEmojiDeleted() }
    }

    override fun onEmojiLongPressed(itemView: View, data: EmojiIcon, position: Int, spanCount: Int) {
        Log.i(TAG, "onEmojiLongPressed: [emoji= $data, position= $position], spanCount= $spanCount")

        touchListeners.map {
            it.onEmojiLongPressed(itemView, data, position, spanCount)
        }
    }

    override fun onEmojiSelected(data: EmojiIcon, position: Int) {
        Log.i(TAG, "onEmojiSelected: [emoji= $data, position= $position]")
        touchListeners.map { it.onEmojiSelected(data, position) }
    }

    fun removeTouchListener(listener: EmojiPageView.OnEmojiTouchListener) {
        touchListeners.remove(listener)
    }

    companion object {
        private const val TAG = "EmojiTouchManager"
    }
}
