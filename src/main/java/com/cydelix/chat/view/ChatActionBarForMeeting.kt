/*
 * A chat input bar for meetings, built as a FrameLayout that inflates its own layout, links an
 * emoji panel to a text field and reports user actions through ChatActionListener. The constructor
 * reads the showSendPic setting and then runs initView, which sets every lateinit view field, so
 * public methods rely on construction having finished. The soft keyboard and the emoji panel take
 * turns: showing the emoji panel hides the keyboard first, and disabling chat clears the text and
 * hides both. Sending trims the text, caps it at 1000 characters, escapes HTML and hands the
 * result to onSend. Touch interception is turned off for the rest of a gesture once it drags past
 * 10 pixels.
 */
package com.cydelix.chat.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.emoji.EmojiLoader
import com.sellelor.emoji.EmojiTextMediator
import com.sellelor.emoji.loader.ResEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPage
import com.sellelor.emoji.view.EmojiIconEditText
import com.sellelor.emoji.view.EmojiPanel
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.chat.utils.StringEscapeUtil
import com.cydelix.chat.utils.isPortrait
import com.cydelix.meeting.bizeditor.changeViewTransparency
import com.cydelix.meeting.bizeditor.restoreOriginalAlpha
import com.cydelix.meeting.bizeditor.setGray
import com.cydelix.tangmeeting.R_2

class ChatActionBarForMeeting @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * Callbacks for the bar; only onSend must be implemented, and the other methods default to
     * doing nothing.
     */
    interface ChatActionListener {
        fun onSend(msgContent: String)
        fun onSendPic() {}
        fun onSendToClick() {}
        fun onSendEmoji(emojiHeight: Int) {}
    }

    private lateinit var  expandMsgTv: EmojiIconEditText
    private lateinit var  sendBtn: CardView
    private lateinit var  sendToGroup: Group
    private lateinit var  sendTo: TextView
    private lateinit var  sendToName: TextView
    private lateinit var  ivSendPic: ImageView
    private lateinit var  ivEmoji: ImageView
    private lateinit var  tvChatTips: TextView
    private var chatActionListener: ChatActionListener? = null
    private var smileyPanel: SmileyPanel? = null
    private lateinit var emojiPanel: EmojiPanel
    /**
     * True only when the XML attribute (default true) and TangSdkApp.qsConfig.chatSendImageEnable
     * are both true; it is read before initView so the picture button gets the right visibility.
     */
    private var showSendPic = true

    init {
        inflate(context, R_2.layout.gnet_layout_chat_action_meeting, this)

        val array = context.obtainStyledAttributes(attrs, R_2.styleable.GnetChatActionBarForMeeting)
        showSendPic = array.getBoolean(
                R_2.styleable.GnetChatActionBarForMeeting_showSendPic,
                true
        ) && TangSdkApp.qsConfig.chatSendImageEnable
        array.recycle()

        // Must run after showSendPic is set, because initView reads it.
        initView()
    }

    fun reset() {

    }

    private fun initListener() {
        // Picture sending first closes the keyboard and the emoji panel, then tells the listener.
        ivSendPic.setOnClickListener {
            hideInputMethodPanel()
            hideEmpjiPanel()
            chatActionListener?.onSendPic()
        }
        // Focus on the input field drives the keyboard: gaining focus shows it and losing focus
        // hides it.
        expandMsgTv.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showInputMethodPanel()
            } else {
                hideInputMethodPanel()
            }
        }
        sendBtn.setOnClickListener { sendMsg() }
        sendToName.setOnClickListener {
            chatActionListener?.onSendToClick()
        }
        // Works as a toggle: when the emoji panel is on screen, the tap switches back to the
        // keyboard; otherwise it opens the emoji panel.
        ivEmoji.setOnClickListener {
            if(emojiPanel.isShown){
                showInputMethodPanel()
            }else{
                showEmoji()
            }
        }
    }

    private fun initSkinLayout() {
        LogUtil.d("ChatDialog", "initSkinLayout::dark==" + SkinManager.isDark())
        expandMsgTv.setBackgroundResource(R_2.color.gnet_theme_color_white_10_fff)
        expandMsgTv.setHintTextColor(ContextCompat.getColor(context,R_2.color.gnet_theme_color_white_70_fff))
        expandMsgTv.setTextColor(ContextCompat.getColor(context, R_2.color.gnet_theme_color_white_90_fff))
        changeViewTransparency(1f, ivSendPic,ivEmoji)
    }

    private fun initView() {
        expandMsgTv = findViewById(R_2.id.gnet_chat_bar_input)
        ivSendPic = findViewById(R_2.id.ivSendPic)
        sendBtn = findViewById(R_2.id.gnet_chat_bar_send)
        sendToGroup = findViewById(R_2.id.sendToGroup)
        sendTo = findViewById(R_2.id.sendTo)
        tvChatTips = findViewById(R_2.id.gnet_tv_chat_tips)
        sendToName = findViewById(R_2.id.sendToName)
        ivEmoji = findViewById(R_2.id.gnet_chat_emoji_iv)
        ivSendPic.visibility = if (showSendPic) View.VISIBLE else View.GONE

        emojiPanel = this.findViewById(R_2.id.gnet_chat_emoji_panel)

        // Each page holds 3 × 15 = 45 emojis in landscape and 3 × 7 = 21 in portrait.
        val column = if(!context.isPortrait()) 15 else 7
        val packageId = "emoji"
        // Emoji pages use 3 rows and a column count that depends on orientation
        val loader = EmojiLoader().register(object : ResEmojiPackageLoader(packageId) {
            override fun generatePageInfo(): EmojiPage {
                return EmojiPage(packageId, 3, column)
            }
        })
        loader.load()
        emojiPanel.initLoader(loader)
        EmojiTextMediator(emojiPanel, expandMsgTv).attach()

        // Colors are applied before the listeners are set, once all views have been found.
        initSkinLayout()
        initListener()
    }


    fun setActionListener(actionListener: ChatActionListener?) {
        chatActionListener = actionListener
    }
    //发消息
    private fun sendMsg() {
        val msg = expandMsgTv.text.toString()
        // i and j trim from both ends any character with a code of 32 or less, which covers spaces
        // and control characters. i moves forward until the first visible character, then bol
        // flips and j moves back. For "  hi \n", i ends at 2 and j ends at 3, which leaves "hi".
        var i = 0
        var j = msg.length - 1
        var bol: Boolean = false

        while (i <= j) {
            val bool1 = msg[if (!bol) i else j].toInt() <= 32
            if (!bol) {
                if (bool1) i++ else bol = true
            } else {
                if (!bool1) break
                j--
            }
        }

        // Text that is empty or only whitespace is dropped without calling the listener.
        if (msg.subSequence(i,j + 1).isNotEmpty()) {
            // The cut to 1000 characters happens before trimming, so leading whitespace counts
            // toward the limit. With 5 leading spaces and 1200 letters, only 995 letters are kept.
            var msg1: String = if( msg.length > 1000) msg.substring(0,1000) else msg
            var k = 0
            var m = msg1.length -1
            var bol: Boolean = false

            while (k <= m) {
                val bool3 = msg1[if (!bol) k else m].toInt() <= 32
                if (!bol) {
                    if (bool3) k++ else bol = true
                } else {
                    if (!bool3) break
                    m--
                }
            }
            // Escaping happens after the trim, so the string passed to onSend can be longer than
            // 1000 characters.
            msg1 = StringEscapeUtil.escapeHtml(msg1.subSequence(k,m + 1).toString())
            if (msg1.isNullOrEmpty()) return
            chatActionListener?.onSend(msg1)
        }
    }

    fun setMessage(message: CharSequence?) {
        expandMsgTv.setText(message)
    }

    fun showInputMethodPanel() {
        LogUtil.d("ChatDialog", "showInputMethodPanel")
        // Does nothing while the field is detached, since the window and the keyboard can't be
        // reached then.
        if(!expandMsgTv.isAttachedToWindow) return
        // ALWAYS_VISIBLE keeps the keyboard up, and ADJUST_RESIZE shrinks the window so the bar
        // stays above the keyboard.
        getActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        showKeyboard()
    }

    private fun showEmoji(){
        hideInputMethodPanel()
        // Waits 100 ms after hiding the keyboard before showing the panel, and swaps the icon to
        // the keyboard image to show the next tap will switch back.
        expandMsgTv.postDelayed({
            emojiPanel.show()
            ivEmoji.setImageResource(R_2.drawable.gnet_ic_handup_keyboard)
        },100)
    }

    fun hideEmpjiPanel(){
        emojiPanel.hide()
        ivEmoji.setImageResource(R_2.drawable.gnet_ic_handup_emoji)
    }

    /**
     * Makes the field focusable, takes focus, and asks for the soft keyboard 200 ms later instead
     * of right away.
     */
    private fun showKeyboard() {
        expandMsgTv.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            postDelayed({ KeyboardUtils.showSoftInput(this) }, 200L)
        }
    }

    /**
     * Keeps the panel, which may be null, so setChatEnabled can hide it later.
     */
    fun bindSmileyPanel(smileyPanel: SmileyPanel?) {
        this.smileyPanel = smileyPanel
        smileyPanel?.bindEmojiText(expandMsgTv)
    }

    fun hideInputMethodPanel() {
        if(!expandMsgTv.isAttachedToWindow) return
        // Clearing focus also fires the focus listener set in initListener.
        expandMsgTv.clearFocus()
        KeyboardUtils.hideSoftInput(expandMsgTv)
    }

    /**
     * Gesture state kept from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private var initialX = 0f
    private var initialY = 0f
    private var isHorizontalScrolling = false
    private var isVerticalScrolling = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                isHorizontalScrolling = false
                isVerticalScrolling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(ev.x - initialX)
                val dy = Math.abs(ev.y - initialY)
                // 设置滑动的阀值
                if (dx > 10f) {
                    isHorizontalScrolling = true
                    // The flags stay set for the rest of the gesture. A down at (0,0) followed by
                    // a move to (12,3) marks it horizontal, and the parent stops intercepting.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                if (dy > 10f) {
                    isVerticalScrolling = true
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isHorizontalScrolling = false
                isVerticalScrolling = false
                // Hands interception back to the parent when the gesture ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // While a drag flag is set, this view never intercepts, so the touched child keeps the
        // events; otherwise FrameLayout's default decides.
        val interceptTouch = if (isHorizontalScrolling || isVerticalScrolling) false else super.onInterceptTouchEvent(ev)
        LogUtil.d("ChatDialog", "onInterceptTouchEvent::isHorizontalScrolling==$isHorizontalScrolling;isVerticalScrolling=$isVerticalScrolling;interceptTouch==$interceptTouch")
        return interceptTouch
    }

    /**
     * Precondition: the view's context must be an Activity, or the cast throws.
     */
    private fun getActivity(): Activity = context as Activity

    @SuppressLint("SetTextI18n")
    fun setChatEnabled(enabled: Boolean, hint: CharSequence?, publicToPrivate: Boolean) {
        sendBtn.isEnabled = enabled
        expandMsgTv.isEnabled = enabled
        expandMsgTv.hint = hint
        // A disabled field is one line, so a long hint is cut with an ellipsis at the end.
        // maxLines is set after setSingleLine because setSingleLine changes the line limits
        // itself.
        expandMsgTv.setSingleLine(!enabled)
        expandMsgTv.maxLines = 4
        expandMsgTv.ellipsize = TextUtils.TruncateAt.END
        ivEmoji.isEnabled = enabled
        ivSendPic.isEnabled = enabled
        // Disabling clears the text, closes the smiley panel, the keyboard and the emoji panel,
        // and passes 0.5f to setGray for the four views; enabling restores their alpha.
        if (!enabled) {
            expandMsgTv.setText("")
            smileyPanel?.hide()
            hideInputMethodPanel()
            hideEmpjiPanel()
            setGray(0.5f, ivEmoji, ivSendPic, expandMsgTv, sendBtn)
        } else {
            restoreOriginalAlpha(ivEmoji, ivSendPic, expandMsgTv, sendBtn)
        }
        // The host-forbidden tip appears only when publicToPrivate is true; otherwise the tip text
        // is emptied.
        if (publicToPrivate)
            tvChatTips.text = context.getString(R_2.string.gnet_chat_forbidden_by_host_tips)
        else
            tvChatTips.text = ""
    }

    fun showSendToGroup(receiverName: String, userID: Long) {
        sendToGroup.visibility = View.VISIBLE
        sendToName.text = receiverName
        // A userID above 0 shows the private label, and 0 or a negative value shows the
        // waiting-participant text.
        if (userID > 0)
            sendTo.text = context.getString(R_2.string.gnet_meeting_private)
        else sendTo.text = context.getString(R_2.string.gnet_chat_waiting_participant_send)
    }

    fun hideSendtoGroup() {
        sendToGroup.visibility = View.GONE
    }
}
