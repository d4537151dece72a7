/*
 * Toggle with a keyboard button and a smiley button that shows only the button leading to the
 * other mode. A click switches the visible button via switchMode and then notifies
 * ChatModeCallBack, which decides what is actually displayed.
 */
package com.cydelix.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.IntDef
import com.cydelix.tangmeeting.R_2

class ChatModeSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), View.OnClickListener {

    companion object {
        const val KEYBOARD = 0
        const val SMILEY = 1
    }

    @IntDef(KEYBOARD, SMILEY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChatMode

    /**
     * Starts at -1, matching neither mode, so the first switchMode call always updates the
     * buttons.
     */
    private var mChatMode = -1
    private lateinit var keyboardBtn: Button
    private lateinit var smileyBtn: Button
    var chatModeCallBack: ChatModeCallBack? = null

    init {
        View.inflate(context, R_2.layout.gnet_layout_keyboard_smiley_switcher, this)
        initView()
    }

    private fun initView() {
        keyboardBtn = findViewById(R_2.id.gnet_chat_bar_keyboard)
        smileyBtn = findViewById(R_2.id.gnet_chat_bar_smiley)
        keyboardBtn.setOnClickListener(this)
        smileyBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R_2.id.gnet_chat_bar_keyboard -> dispatchKeyboardClicked()
            R_2.id.gnet_chat_bar_smiley -> dispatchSmileyClicked()
        }
    }

    private fun dispatchKeyboardClicked() {
        switchMode(ChatModeSwitcher.KEYBOARD)
        // The callback fires on every click, even when switchMode made no change.
        chatModeCallBack?.showKeyboard()
    }

    private fun dispatchSmileyClicked() {
        switchMode(ChatModeSwitcher.SMILEY)
        chatModeCallBack?.showSmiley()
    }

    fun switchMode(@ChatMode chatMode: Int) {
        // Repeated calls with the current mode do nothing; values other than the two constants
        // fall through the when and leave state untouched.
        if (chatMode == mChatMode) {
            return
        }
        when (chatMode) {
            ChatModeSwitcher.KEYBOARD -> {
                mChatMode = chatMode
                // In KEYBOARD mode the smiley button is shown so the user can switch to emoji, and
                // the SMILEY branch does the reverse.
                smileyBtn.visibility = VISIBLE
                keyboardBtn.visibility = GONE
            }
            ChatModeSwitcher.SMILEY -> {
                mChatMode = chatMode
                keyboardBtn.visibility = VISIBLE
                smileyBtn.visibility = GONE
            }
        }
    }

    /**
     * Only the enabled state changes; visibility and the current mode stay as they are.
     */
    fun setSwitchEnabled(enabled: Boolean) {
        keyboardBtn.isEnabled = enabled
        smileyBtn.isEnabled = enabled
    }

    interface ChatModeCallBack {
        fun showKeyboard()
        fun showSmiley()
    }
}
