/*
 * Chat input bar that inflates its layout and wires an edit field, a send button and a "send to"
 * recipient label, then forwards user actions to a ChatActionListener. Typed text goes through
 * sendMsg, which trims, caps and HTML-escapes it before handing it to onSend. setChatEnabled
 * switches the bar between an editable multi-line state and a locked, cleared hint state. When
 * locked, it also hides any bound SmileyPanel and the soft keyboard.
 */
package com.cydelix.chat.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.cydelix.chat.utils.StringEscapeUtil
import com.cydelix.meeting.util.EditTextRtlUtil
import com.cydelix.tangmeeting.R_2

class ChatActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private lateinit var chatInputEt: EditText
    private lateinit var sendBtn: CardView
    private lateinit var sendToGroup: Group
    private lateinit var sendToName: TextView
    private lateinit var triangle: View

    private var smileyPanel: SmileyPanel? = null
    private var chatActionListener: ChatActionListener? = null

    /**
     * Assumes the view was created with an Activity context; any other context makes this cast
     * throw when the window or focus is needed.
     */
    private val activity: Activity
        get() = context as Activity

    /**
     * Looked up on every access; yields null if the system service is not an InputMethodManager,
     * so callers use safe calls.
     */
    private val inputMethodManager: InputMethodManager?
        get() {
            val im = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            return if (im is InputMethodManager) im else null
        }

    /**
     * The layout must be inflated before initView, since initView looks up children of the
     * inflated layout by id.
     */
    init {
        View.inflate(context, R_2.layout.gnet_layout_chat_action, this)
        initView()
    }

    private fun initView() {
        chatInputEt = findViewById(R_2.id.gnet_chat_bar_input)
        EditTextRtlUtil.apply(chatInputEt)
        sendBtn = findViewById(R_2.id.gnet_chat_bar_send)
        sendToGroup = findViewById(R_2.id.sendToGroup)
        sendToName = findViewById(R_2.id.sendToName)
        triangle = findViewById(R_2.id.triangleClick)
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // focus still work normally.
        chatInputEt.setOnTouchListener { v, _ ->
            reset()
            v.requestFocusFromTouch()
            false
        }

        sendBtn.setOnClickListener { sendMsg() }
        sendToName.setOnClickListener { chatActionListener?.onSendToClick() }
        // Taps on the triangle are routed through the name label, so both reach the same
        // onSendToClick callback.
        triangle.setOnClickListener { sendToName.performClick() }
    }

    private fun sendMsg() {
        val msgContent = chatInputEt.text.toString()
        // Input made only of characters up to and including a space counts as blank and is dropped
        // without calling the listener.
        if (TextUtils.isEmpty(msgContent.trim { it <= ' ' })) {
            return
        }
        // Messages are capped at 1000 characters
        val tempContent =
            if (msgContent.length > 1000)
                // Truncation happens before trimming and escaping, so leading blanks count toward
                // the limit; e.g. 1200 raw characters keep indices 0 to 999.
                msgContent.substring(0, 1000)
            else msgContent
        val formatContent = StringEscapeUtil.escapeHtml(tempContent.trim { it <= ' ' })
        // Second guard covers the escaper returning null or empty.
        if (formatContent.isNullOrEmpty()) {
            return
        }
        chatActionListener?.onSend(formatContent)
    }

    fun setActionListener(actionListener: ChatActionListener?) {
        this.chatActionListener = actionListener
    }

    /**
     * Passing null clears the stored panel; the emoji binding only runs for a non-null panel.
     */
    fun bindSmileyPanel(smileyPanel: SmileyPanel?) {
        this.smileyPanel = smileyPanel
        this.smileyPanel?.bindEmojiText(chatInputEt)
    }

    fun setMessage(message: CharSequence?) {
        chatInputEt.setText(message)
    }

    fun setChatEnabled(enabled: Boolean, hint: CharSequence?) {
        sendBtn.isEnabled = enabled
        sendBtn.visibility = if (enabled) View.VISIBLE else View.GONE
        chatInputEt.isEnabled = enabled
        chatInputEt.hint = hint
        // Enabled gives a multi-line field of up to 4 lines; disabled shows the hint on one
        // centered, ellipsized line.
        chatInputEt.isSingleLine = !enabled
        chatInputEt.maxLines = 4
        chatInputEt.ellipsize = TextUtils.TruncateAt.END
        chatInputEt.gravity = if (enabled) Gravity.CENTER_VERTICAL or Gravity.START else Gravity.CENTER
        // Disabling also discards any draft text and closes both the smiley panel and the
        // keyboard.
        if (!enabled) {
            chatInputEt.setText("")
            smileyPanel?.hide()
            hideInputMethodPanel()
        }
    }

    fun showInputMethodPanel() {
        chatInputEt.requestFocus()
        chatInputEt.isFocusableInTouchMode = true
        // ADJUST_RESIZE makes the window shrink above the keyboard instead of being covered by it.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        inputMethodManager?.showSoftInput(chatInputEt, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideInputMethodPanel() {
        inputMethodManager?.apply {
            // Uses whichever view currently has focus in the activity, not necessarily the input
            // field; with no focused view the token is null.
            hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    fun reset() {
    }

    fun showSendtoGroup(receiverName: String) {
        sendToGroup.visibility = View.VISIBLE
        sendToName.text = receiverName
    }

    fun hideSendtoGroup() {
        sendToGroup.visibility = View.GONE
    }

    interface ChatActionListener {
        fun onSend(msgContent: String)
        /**
         * The default empty body lets listeners implement only onSend.
         */
        fun onSendToClick() {}
    }
}
