/*
 * Reformats an EditText into groups of splitNum characters joined by splitHolder.
 * beforeTextChanged clears the buffer and counts the existing separators. onTextChanged copies the
 * new text and decides whether to reformat. afterTextChanged strips and reinserts the separators,
 * writes the text back and shifts the cursor past any added separators.
 */
package com.sellelor.common.baselib.widget

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

class NumberSplitTextWatcher(
        private val editText: EditText,
        private val splitNum: Int = DEFAULT_SPLIT_NUM,
        private val splitHolder: Char = DEFAULT_SPLIT_HOLDER
): TextWatcher {

    private var curTextLength = 0
    private var prevTextLength = 0

    private val buffer = StringBuffer()
    /**
     * Also guards re-entry: while it is true, setText in afterTextChanged fires the callbacks
     * again, so onTextChanged resets it to false and the nested afterTextChanged does nothing.
     */
    private var isChanged = false
    private var cursor = 0

    private var placeHolderCount = 0
    private var tmpCharArray: CharArray? = null

    override fun afterTextChanged(s: Editable) {
        if (isChanged) {
            cursor = editText.selectionEnd

            // 1.remove split holders if contained
            var i = 0
            while (i < buffer.length) {
                if (buffer[i] == splitHolder) {
                    buffer.deleteCharAt(i)
                } else {
                    i++
                }
            }

            // 2.add place holder in necessary
            var j = 0
            var count = 0
            while (j < buffer.length) {
                // Inserting at each j where j+1 is a multiple of splitNum+1 puts a separator after
                // every splitNum characters: with splitNum 3, "1234567" becomes "123-456-7" and
                // "123" stays unchanged.
                if ((j + 1) % (splitNum + 1) == 0) {
                    buffer.insert(j, splitHolder)
                    count++

                }
                j++
            }
            // Typing a 4th digit into "123" gives count 1 against placeHolderCount 0, so the
            // cursor moves from 4 to 5, just after "123-4".
            if (count > placeHolderCount) {
                cursor += count - placeHolderCount
            }

            // 3.get current char array
            tmpCharArray = CharArray(buffer.length).also {
                buffer.getChars(0, buffer.length, it, 0)
            }

            // 4. check cursor
            val formatText = buffer.toString()
            if (cursor > formatText.length) {
                cursor = formatText.length
            } else if (cursor < 0) {
                cursor = 0
            }

            editText.setText(formatText)
            val editable = editText.text
            Selection.setSelection(editable, cursor)
            isChanged = false
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        prevTextLength = s.length

        if (buffer.isNotEmpty()) {
            buffer.delete(0, buffer.length)
        }

        placeHolderCount = 0
        for (i in s.indices) {
            if (s[i] == splitHolder) {
                placeHolderCount++
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        curTextLength = s.length
        buffer.append(s.toString())

        // Edits that keep the length, or leave it below splitNum, leave the text as typed.
        isChanged = if (curTextLength != prevTextLength
                && curTextLength > splitNum - 1
                && !isChanged) {
            true
        } else {
            false
        }
    }

    companion object {
        private const val DEFAULT_SPLIT_NUM = 3
        private const val DEFAULT_SPLIT_HOLDER = '-'
    }
}
