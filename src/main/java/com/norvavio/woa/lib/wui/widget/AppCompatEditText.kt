/*
 * Custom key handling runs only when the configuration does not report the hardware keyboard as
 * hidden; otherwise each override defers to the superclass. Plain arrow keys are consumed at text
 * boundaries in dispatchKeyEvent. Shift+arrow keys extend the selection in onKeyDown by moving one
 * end from a tracked offset. onKeyPreIme collapses a selection that touches offset 0 when Left is
 * pressed. selectionAnchor is the only state kept across calls: onKeyDown sets it when a vertical
 * move reaches the first or last line, and clears it on other Shift+arrow moves and before falling
 * back to default handling.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent

import com.norvavio.woa.lib.wlog.WLog

/**
 * Handles arrow-key caret movement and Shift+arrow selection itself while a hardware keyboard is available.
 */
open class AppCompatEditText : androidx.appcompat.widget.AppCompatEditText {
    private var selectionAnchor = -1

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only key-down presses of the four arrow keys are consumed, and only when the caret
        // cannot move further that way: Up on the first line or Down on the last line with no
        // selection, Left at offset 0, or Right at the end of the text. Returning true there skips
        // the superclass handling entirely.
        if(resources.configuration.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES && event != null){
            val action = event.action
            if(action == KeyEvent.ACTION_DOWN) {
                val selectionStart = selectionStart
                val selectionEnd = selectionEnd
                val keyCode = event.keyCode
                when(keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> if(!this.hasSelection() && layout.getLineForOffset(selectionEnd) == 0){
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> if(!this.hasSelection() && layout.getLineForOffset(selectionEnd) == layout.lineCount -1){
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> if(selectionStart == 0 && selectionEnd == 0){
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> if(selectionStart == this.text?.length && selectionEnd == text?.length ){
                        return  true
                    }
                }
            }
            return super.dispatchKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * With a hardware keyboard, a selection exists when both ends are valid offsets and they
     * differ, whichever end is larger.
     */
    override fun hasSelection(): Boolean {
        if(resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
            return super.hasSelection()
        val selectionStart = selectionStart
        val selectionEnd = selectionEnd
        return selectionStart >= 0 && selectionEnd >= 0 && selectionStart != selectionEnd
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
            return super.onKeyDown(keyCode, event)
        try {
            // selectionStart stays fixed as one end; only the other end moves, starting from the
            // stored anchor or from selectionEnd.
            if(event.isShiftPressed) {
                WLog.debug("[SendMsgEditText] onKeyDown, selectionStart: $selectionStart, selectionEnd: $selectionEnd")
                val selectionStart = this.selectionStart
                var anchor = this.selectionAnchor
                if (anchor < 0) {
                    anchor = this.selectionEnd
                }

                var handled = false
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        val lineForOffset = layout.getLineForOffset(anchor)
                        if (lineForOffset > 0) {
                            val primaryHorizontal = layout.getPrimaryHorizontal(anchor)
                            val offsetForHorizontal =
                                layout.getOffsetForHorizontal(lineForOffset - 1, primaryHorizontal)
                            setSelection(selectionStart, offsetForHorizontal)
                            selectionAnchor = -1
                        } else if (lineForOffset == 0) {
                            selectionAnchor = anchor
                            setSelection(selectionStart, 0)
                        }
                        // Every Shift+arrow press returns true even when nothing moved, such as
                        // Shift+Left at offset 0, so the default handler never receives it.
                        handled = true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        val lineForOffset = layout.getLineForOffset(anchor)
                        if (lineForOffset < layout.lineCount - 1) {
                            val horizontalAnchor = layout.getPrimaryHorizontal(anchor)
                            val offset = layout.getOffsetForHorizontal(lineForOffset + 1, horizontalAnchor)
                            setSelection(selectionStart, offset)
                            selectionAnchor = -1
                        } else if (lineForOffset == layout.lineCount - 1) {
                            selectionAnchor = anchor
                            text?.let { setSelection(selectionStart, it.length) }
                        }
                        handled = true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (anchor > 0) {
                            setSelection(selectionStart, anchor - 1)
                        }
                        selectionAnchor = -1
                        handled = true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val length = text?.length
                        if (length != null && anchor < length) {
                            setSelection(selectionStart, anchor + 1)
                        }
                        selectionAnchor = -1
                        handled = true
                    }
                    else -> {}
                }
                if (handled) {
                    return true
                }
            }
        } catch (e: Exception){
            // failures fall back to the default key handling below
        }
        // Reached for non-Shift keys, for Shift with other keys and after any exception, so a
        // stored anchor is discarded before default handling runs.
        selectionAnchor = -1
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if(resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            return super.onKeyPreIme(keyCode, event)
        }
        val action = event.action
        // Plain Left with a selection that touches offset 0 moves the caret to 0 first; the event
        // still goes on to later handling, where dispatchKeyEvent then sees both ends at 0 and
        // consumes it.
        if(action == KeyEvent.ACTION_DOWN) {
            val selectionStart = selectionStart
            val selectionEnd = selectionEnd
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && !event.isShiftPressed
                && hasSelection()
                && (selectionStart == 0 || selectionEnd == 0)) {
                setSelection(0)
            }

        }
        return super.onKeyPreIme(keyCode, event)
    }
}
