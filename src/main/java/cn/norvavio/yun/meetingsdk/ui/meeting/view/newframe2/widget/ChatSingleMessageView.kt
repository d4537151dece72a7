/*
 * Shows the latest chat message as a small bubble over the meeting screen; the bubble starts
 * hidden. After setDataSource registers the view with an engine, messages passed to the receive
 * listener, and sent messages reported to the send callback's onSuccess, go through updateMsg.
 * updateMsg writes a "name：\n content" string into the shared content buffer, posts it as the text
 * and shows the view, then schedules a main-looper message that hides it again. addToContainer and
 * updateMarginBottom place the bubble above the bottom bar, and clear unregisters from the engine
 * and cancels any pending hide.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

import chatcallback.SendMessageCallback
import chatcallback.ConnectionStatusListener
import chatcallback.OnReceiveMessageListener
import chatcallback.LoadUnReadNumCallback

import meeting.chat.ChatMessageFactory

class ChatSingleMessageView : AppCompatTextView, IMeetingIMCtrlCallBack {
    constructor(context: Context) : super(context) {
        initDefaultStyle(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initDefaultStyle(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initDefaultStyle(context)
    }


    private val content: StringBuilder = StringBuilder()

    /**
     * Every constructor calls this. The text size comes from a dimension resource already in
     * pixels, so it is applied with COMPLEX_UNIT_PX rather than sp. At most three lines show, with
     * the rest ending in an ellipsis, and the view stays GONE until a message arrives.
     */
    private fun initDefaultStyle(context: Context) {
        val textSize = context.resources?.getDimensionPixelSize(R.dimen.meetingsdk_dp_14)
        val textColor = context.resources?.getColor(R.color.meetingsdk_white)
        textSize?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this * 1.0f)
        }
        textColor?.run {
            setTextColor(this)
        }
        setBackgroundResource(R.drawable.meetingsdk_shape_round_single_msg)
        maxLines = 3
        ellipsize = TextUtils.TruncateAt.END
        maxWidth = Dp2Px.convert(context, 152F)
        visibility = View.GONE
    }

    private var mEngine: IMeetingEngine? = null


    /**
     * The handler is bound to the main looper, so the delayed GONE_WHAT message from updateMsg
     * changes visibility on the UI thread.
     */
    private var mHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == GONE_WHAT) {
                visibility = View.GONE
            }
        }
    }

    private fun updateMsg(message: ChatMessage) {
        // On a pad device the bubble is never filled or shown.
        if (MeetingSDKApp.getInstance().isPad) {
            return
        }
        val msg = ChatMessageFactory.createMessageBean(message).apply {
            ChatMessageFactory.fillUserInfo(mEngine?.meetingData, this)
        }
        // Own messages (RIGHT) use the localized "me" label. Other nicknames of 8 or more
        // characters keep their first 7 characters plus an ellipsis, so a 10-character name shows
        // as 7 characters followed by "…".
        val name = if (msg.messageType == ChatMessageBean.MsgPositionType.RIGHT) {
            AppUtil.getString(R.string.meetingsdk_me, "") + "：\n"
        } else {
            if ((msg.nickName?.length ?: 0) >= 8) {
                msg.nickName?.substring( 0, 7) + "…：\n"
            } else {
                msg.nickName +"：\n"
            }

        }
        // The buffer is reused across calls, so it is cleared first. Its contents are copied to a
        // String before posting, so a later call rewriting the buffer cannot change the text this
        // post shows.
        this.content.setLength(0)
        this.content.append(name).append(msg.content)
        val send = this.content.toString()
        post {
            text = send
            visibility = View.VISIBLE
        }
        // Cancelling earlier pending hides makes each new message restart the three-second timer,
        // so an older timer cannot hide it early.
        mHandler?.removeCallbacksAndMessages(null)
        // Hide the message again after three seconds
        mHandler?.sendEmptyMessageDelayed(GONE_WHAT, 3000L)
    }

    /**
     * A null container leaves the view untouched. Otherwise the view is removed from any previous
     * parent first, because addView throws if the child already has a parent.
     */
    fun addToContainer(container: RelativeLayout?) {
        if (container == null) {
            return
        }
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        resources?.run {
            // The bottom margin clears the bottom bar plus a 30dp gap. updateMarginBottom
            // recomputes this margin later.
            params.bottomMargin = this.getDimensionPixelSize(R.dimen.meetingsdk_bottom_bar_height) + this.getDimensionPixelSize(R.dimen.meetingbase_margin_30dp)
            params.leftMargin = Dp2Px.convert(context, 16F)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        container.addView(this,  params)
        resources?.run {
            getDimensionPixelSize(R.dimen.meetingsdk_dp_12)?.let {
                setPadding(it, it,it,it)
            }
        }
    }

    /**
     * Undoes setDataSource: the engine no longer holds this callback, and no queued hide message
     * fires afterwards.
     */
    fun clear() {
        mEngine?.unRegisterIMCtrlCallBacks(this)
        mEngine = null
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun getLoadUnReadNumCallback(): LoadUnReadNumCallback<Int>? {
        return null
    }

    override fun getOnReceiveMessageListener(): OnReceiveMessageListener {
        return onReceiveMessageListener
    }

    override fun getConnectionStatusListener(): ConnectionStatusListener? {
        return null
    }

    override fun getUserInfoSuccess() {

    }

    override fun loadMsgSuccess() {

    }

    override fun getISendMessageCallback(): SendMessageCallback {
        return defaultSendMessageCallback
    }

    /**
     * The listener shows non-null messages and returns false for every message.
     */
    private val onReceiveMessageListener = OnReceiveMessageListener { message, _ ->
        message?.let {
            updateMsg(it)
        }
        false
    }

    private val defaultSendMessageCallback: SendMessageCallback =
        object : SendMessageCallback {
            override fun onSuccess(t: ChatMessage?) {
                t?.let {
                    updateMsg(it)
                }
            }
        }

    /**
     * A previously set engine is not unregistered here. updateMsg also reads mEngine to fill user
     * info from its meeting data.
     */
    fun setDataSource(engine: IMeetingEngine?) {
        this.mEngine = engine
        mEngine?.registerMeetingIMCtrlCallBacks(this)
    }

    /**
     * Outside landscape, the margin is the bottom bar plus 30dp, with the button height added when
     * the share bar is visible. In landscape it is just 12dp, replacing all of that. The margin
     * changes only if the current layout params support margins, such as those set by
     * addToContainer.
     */
    fun updateMarginBottom(shareBarVisible: Boolean, land: Boolean) {
        val bottom = context?.resources?.getDimensionPixelSize(R.dimen.meetingsdk_bottom_bar_height)
            ?: 0
        if (context == null || context.resources == null) {
            return
        }
        val dp25 = context?.resources?.getDimensionPixelSize(R.dimen.meetingbase_margin_30dp) ?: 0
        var marginBottom = bottom + dp25
        if (shareBarVisible) {
            marginBottom += context?.resources?.getDimensionPixelSize(R.dimen.meetingsdk_button_height) ?: 0
        }
        if (land){
            marginBottom = context?.resources?.getDimensionPixelSize(R.dimen.meetingsdk_margin_12dp) ?: 0
        }
        val params = layoutParams as? ViewGroup.MarginLayoutParams
        params?.bottomMargin = marginBottom
        if (params != null) layoutParams = params
    }

    companion object {
        /**
         * The "what" code of the hide message; the handler acts only on this code.
         */
        const val GONE_WHAT = 111
    }
}
