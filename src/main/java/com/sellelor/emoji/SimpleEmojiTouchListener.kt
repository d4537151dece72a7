/*
 * Gives empty bodies for all four touch callbacks, so a subclass such as EmojiTextMediator
 * overrides only the events it handles.
 */
package com.sellelor.emoji

import android.view.View

import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.view.EmojiPageView

open class SimpleEmojiTouchListener : EmojiPageView.OnEmojiTouchListener {
    override fun onCancel() {}
    override fun onEmojiDeleted() {}
    override fun onEmojiLongPressed(itemView: View, data: EmojiIcon, position: Int, spanCount: Int) {}
    override fun onEmojiSelected(data: EmojiIcon, position: Int) {}
}
