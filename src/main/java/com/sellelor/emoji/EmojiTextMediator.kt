/*
 * Links the emoji panel to an edit text. attach registers it for panel touches. A selected
 * resource emoji is inserted as its string value at the cursor, and a delete removes either a
 * whole emoji span or a single character.
 */
package com.sellelor.emoji

import com.sellelor.emoji.emoji.EmojiParser
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.ResEmojiIcon
import com.sellelor.emoji.view.EmojiIconEditText
import com.sellelor.emoji.view.EmojiIconSpan
import com.sellelor.emoji.view.EmojiPanel

// 中介器
internal class EmojiTextMediator(val panel: EmojiPanel, val editText: EmojiIconEditText)
    : SimpleEmojiTouchListener() {

    fun attach() {
        panel.addEmojiTouchListener(this)
    }

    private fun handleDelete() {
        var index = editText.selectionStart
        // A negative selectionStart is treated as a cursor at the end of the text.
        if (index < 0) {
            index = editText.length()
        }
        // At index 0 there is nothing before the cursor, so a delete does nothing.
        if (index > 0) {
            val emojiIconSpans = editText.editableText.getSpans(0, index, EmojiIconSpan::class.java)
            if (emojiIconSpans.isNotEmpty()) {
                val lastSpan = emojiIconSpans.last()
                val start = editText.editableText.getSpanStart(lastSpan)
                val end = editText.editableText.getSpanEnd(lastSpan)
                // Only a span ending exactly at the cursor is removed whole: a span over 2..9 with
                // the cursor at 9 deletes 2..9. Otherwise only the one character before the cursor
                // goes.
                if (end == index) {
                    editText.editableText.delete(start, end)
                    editText.editableText.removeSpan(lastSpan)
                } else {
                    editText.editableText.delete(index - 1, index)
                }
            } else {
                editText.editableText.delete(index - 1, index)
            }
        }
    }

    override fun onEmojiDeleted() {
        handleDelete()
    }

    override fun onEmojiSelected(data: EmojiIcon, position: Int) {
        if (data !is ResEmojiIcon) {
            return
        }
        val name = data.name
        val index = editText.selectionStart
        if (index >= 0) {
            editText.editableText.insert(index, EmojiParser.getEmojiStrValue(name))
        } else {
            editText.append(EmojiParser.getEmojiStrValue(name))
        }
    }
}
