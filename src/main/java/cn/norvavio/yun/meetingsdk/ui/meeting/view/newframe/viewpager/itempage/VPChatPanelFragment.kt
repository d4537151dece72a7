/*
 * Runs the meeting group-chat page inside the meeting view pager: a message list, an empty-state
 * label and a text input, all backed by the engine's IM controller. initData takes the controller
 * and registers this page for its callbacks, initView binds the views, and setListener wires
 * sending, the keyboard tracking and the list. On resume the window switches to ADJUST_NOTHING and
 * a HeightProvider moves the content container above the keyboard; on pause ADJUST_RESIZE is
 * restored and the page is hidden. Received or sent messages go through refreshList, and the input
 * draft is saved in onDestroy and restored by getDraft.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback
import cn.norvavio.yun.meetingbase.util.AnimUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.InputUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.widget.HeightProvider
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.ui.adapter.ChatPanelRecycleAdapter
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meetingsdk.widget.ChatInputView

import imcallback.ConnectionStatusListener
import imcallback.LoadUnReadNumCallback
import imcallback.OnReceiveMessageListener
import imcallback.SendMessageCallback

import kotlin.math.abs

@SuppressLint("ValidFragment")
class VPChatPanelFragment() : MeetingViewPageChildView<IMeetingBodyViewCallBack>(),
    IMeetingIMCtrlCallBack {
    companion object {
        private const val TAG = "VPChatPanelFragment"
    }

    /**
     * Sets the engine at construction. When the framework re-creates the fragment it uses the
     * no-argument constructor, and then no engine is set here.
     */
    constructor(meetingEngine: IMeetingEngine?) : this() {
        setMeetingEngine(meetingEngine)
    }

    //views
    private var mChatInputView: ChatInputView? = null

    private var rootView: View? = null
    private var flContentContainer: FrameLayout? = null
    private var vRootPanel: View? = null
    private var rvChatList: RecyclerView? = null
    private var tvNoChatMessage: TextView? = null
    private var adapter: ChatPanelRecycleAdapter? = null
    private var heightProvider: HeightProvider? = null
    private var iMeetingIMCtrl: IMeetingIMCtrl? = null
    override val layoutId: Int
        get() = MeetingSdkResources.layout.meetingsdk_layer_meeting_vp_chat_panel

    /**
     * Releases the HeightProvider; the next onResume builds a new one through addKeyboardListener.
     */
    override fun onStop() {
        super.onStop()
        destroyKeyboardListener()
    }

    /**
     * Restores ADJUST_RESIZE for whatever shows next and hides the root, so the fade-in on resume
     * starts from a hidden view.
     */
    override fun onPause() {
        super.onPause()
        InputUtil.hideKeyboard(mChatInputView)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        rootView?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        handleChatListOnResume()
    }

    /**
     * The draft is saved only when both the input view and the controller exist. Unregistering
     * stops the controller calling back into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mChatInputView != null && iMeetingIMCtrl != null) {
            iMeetingIMCtrl?.saveDraft(mChatInputView!!.text)
        }
        mEngine?.unRegisterIMCtrlCallBacks(this)
    }

    /**
     * Keeps the content container's bottom edge at bottomY by changing its bottom margin. Example:
     * container top 200, height 1000, margin 0, bottomY 900 gives a gap of 300; on a 2000px screen
     * 900 is below the 1500 threshold, so the margin becomes 300.
     */
    private val heightListener = HeightProvider.HeightListener { bottomY ->
        if (activity == null || mChatInputView == null) {
            return@HeightListener
        }
        val location = IntArray(2)
        flContentContainer?.getLocationInWindow(location)
        val currentMargin = (flContentContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val marginBottom = abs(location[1] + (flContentContainer?.measuredHeight ?: 0) + currentMargin - bottomY)
        // A gap equal to the current margin means the container already ends at bottomY, so relayout is skipped.
        if (marginBottom == currentMargin) {
            return@HeightListener
        }
        // The keyboard counts as shown when the visible bottom is above 75% of the screen height;
        // otherwise the margin resets to 0.
        val isKeyBoardShow = bottomY < SystemUiUtil.getScreenHeight(activity) * 0.75f
        Log.i(TAG, "heightListener popupWindow bottomY $bottomY keyBoardShow：$isKeyBoardShow, marginBottom:$marginBottom")
        val flParams = flContentContainer?.layoutParams as ViewGroup.MarginLayoutParams
        flParams.bottomMargin = if (isKeyBoardShow) {
            marginBottom
        } else {
            0
        }
        flContentContainer?.layoutParams = flParams
        // Jumps to the last message without animation so the newest message stays in view after
        // the resize.
        refreshList(false, true)
    }

    /**
     * Must run before the draft and list loaders, which return early while iMeetingIMCtrl or
     * mEngine is null.
     */
    override fun initData(owner: LifecycleOwner) {
        iMeetingIMCtrl = mEngine?.getIMCtrl()
        mEngine?.registerMeetingIMCtrlCallBacks(this)
    }

    override fun initView(view: View?) {
        rootView = view
        rootView?.let {
            vRootPanel = it.findViewById(MeetingSdkResources.id.root_view_chat_panel)
            flContentContainer = it.findViewById(MeetingSdkResources.id.fl_content_container)
            rvChatList = it.findViewById(MeetingSdkResources.id.chat_recycle_view)
            mChatInputView = it.findViewById(MeetingSdkResources.id.chat_input_view)
            tvNoChatMessage = it.findViewById(MeetingSdkResources.id.tv_no_chat_message_bg)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initChatList() {
        val linearLayoutManager = object : LinearLayoutManager(activity) {}
        rvChatList?.layoutManager = linearLayoutManager
        val colorBean = ChatPanelRecycleAdapter.ColorBean(
            MeetingSdkResources.drawable.meetingsdk_shape_round_chatpanel_white_msg,
            MeetingSdkResources.drawable.meetingsdk_shape_round_btn_blue
        )
        this.adapter = ChatPanelRecycleAdapter(activity, colorBean)
        rvChatList?.adapter = adapter
        refreshList(false, true)
        getDraft()
    }

    /**
     * Reloads the whole message list from the controller.
     */
    override fun getUserInfoSuccess() {
        initAdapterData()
    }


    override fun setViewFirst() {
        initAdapterData()
        getDraft()
    }

    /**
     * ADJUST_NOTHING keeps the window from resizing, because heightListener moves the container
     * instead. Unread counts are cleared because the chat is now on screen.
     */
    private fun handleChatListOnResume() {
        rootView?.visibility = View.VISIBLE
        AnimUtil.fadeIn(rootView, 0f, 1f, 300, null)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        addKeyboardListener()
        clearUnRead()
        refreshList(false, true)
    }

    /**
     * Replaces the adapter contents with the controller's full list on the UI thread. A null list
     * leaves the shown messages and the unread count as they are.
     */
    private fun initAdapterData() {
        runOnUiThread(Runnable {
            if (null == adapter || null == iMeetingIMCtrl) {
                return@Runnable
            }
            val list = iMeetingIMCtrl!!.getMessageList()
            if (list != null) {
                adapter?.clearAndUpdateData(list)
                refreshList(false, true)
                clearUnRead()
            }
        })
    }

    /**
     * Clears unread counts, then fetches the draft asynchronously. The text is written only while
     * the fragment is still added.
     */
    private fun getDraft() {
        if (null == iMeetingIMCtrl || null == mEngine) {
            return
        }
        iMeetingIMCtrl?.clearAllUnReadCount()
        iMeetingIMCtrl?.getDraft(object : BoolNotifyCallback<String?> {
            override fun failed(msg: String): Boolean {
                return false
            }

            override fun success(result: String?): Boolean {
                ThreadManager.getInstance().runOnUi {
                    if (isAdded && mChatInputView != null) {
                        mChatInputView!!.text = result
                    }
                }
                return false
            }
        })
    }

    /**
     * Posts to the root view so the refresh runs after the current layout work. The whole list is
     * rebound, and the empty label shows only when there are no items.
     */
    private fun refreshList(isSmooth: Boolean = true, autoScroll: Boolean = true) {
        if (rootView == null) {
            return
        }
        rootView!!.post(Runnable {
            if (adapter == null) {
                return@Runnable
            }
            adapter?.notifyDataSetChanged()
            if (autoScroll) {
                autoScrollToBottom(isSmooth)
            }
            val visibility = if (adapter!!.itemCount > 0) View.GONE else View.VISIBLE
            // Visibility is set only when it differs from the current value.
            if (!(tvNoChatMessage != null && tvNoChatMessage!!.visibility == visibility)) {
                tvNoChatMessage?.visibility = visibility
            }
        })
    }

    /**
     * Waits a further 100 ms so new rows are laid out before scrolling. With 5 items it scrolls to
     * position 4, and with no items nothing happens.
     */
    private fun autoScrollToBottom(isSmooth: Boolean) {
        if (rootView == null) {
            return
        }
        rootView!!.postDelayed(Runnable {
            val count = adapter?.itemCount ?: 0
            if (adapter != null && count >= 1) {
                if (isSmooth) {
                    rvChatList?.smoothScrollToPosition(count - 1)
                } else {
                    rvChatList?.scrollToPosition(count - 1)
                }
            }
        }, 100)
    }

    /**
     * 清除未读数
     */
    private fun clearUnRead() {
        iMeetingIMCtrl?.clearAllUnReadCount()
    }

    /**
     * Creates the provider lazily, but attaches the listener only while the fragment is resumed.
     * This is reached from both onResume and the first global layout.
     */
    fun addKeyboardListener() {
        if (heightProvider == null) {
            if (activity != null) {
                heightProvider = HeightProvider(activity)
            }
        }
        if (heightProvider != null && isResumed) {
            heightProvider?.init()?.setHeightListener2(heightListener)
        }
    }

    /**
     * Called after initView, since it uses the bound views. It wires sending, installs the
     * keyboard listener once the panel has been laid out, and builds the list.
     */
    override fun setListener() {
        mChatInputView?.applyInputStyle()
        mChatInputView?.setClickSendListener(object : BoolNotifyCallback<String> {
            override fun failed(msg: String): Boolean {
                return false
            }

            // Checks the network first, then the message and the controller. It returns true only
            // when the trimmed text went to the group; empty text returns false without a toast.
            override fun success(message: String): Boolean {
                if (!isNetConnected()) {
                    ToastUtil.showCenterToast(
                        AppUtil.getString(
                            MeetingSdkResources.string.meetingsdk_network_error,
                            ""
                        )
                    )
                    return false
                }
                if (CommonUtil.isStrNotNull(message)) {
                    if (iMeetingIMCtrl == null || !iMeetingIMCtrl!!.isReady()) {
                        ToastUtil.showCenterToast(
                            AppUtil.getString(
                                MeetingSdkResources.string.meetingsdk_chat_no_redy,
                                ""
                            )
                        )
                    } else {
                        iMeetingIMCtrl?.sendMessageToGroup(message.trim { it <= ' ' })
                        return true
                    }
                }
                return false
            }
        })
        // Waits for the panel's first layout so positions are measured before keyboard tracking
        // starts. The listener removes itself, so this runs once.
        vRootPanel?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                vRootPanel?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                addKeyboardListener()
            }
        })
        initChatList()
    }


    /**
     * Nulls the field after clearing so addKeyboardListener builds a fresh provider next time.
     */
    private fun destroyKeyboardListener() {
        heightProvider?.let {
            it.clear()
            heightProvider = null
        }
    }

    override val iSendMessageCallback: SendMessageCallback
        get() = defaultSendMessageCallback

    override val onReceiveMessageListener: OnReceiveMessageListener?
        get() = meetingOnReceiveMessageListener

    /**
     * This page does not observe unread-count loading or connection status, so both return null.
     */
    override val loadUnReadNumCallback: LoadUnReadNumCallback<Int?>?
        get() = null

    override val connectionStatusListener: ConnectionStatusListener?
        get() = null

    override fun loadMsgSuccess() {

    }

    override fun onFragmentBackPressed(): Boolean {
        return false
    }

    /**
     * Only refreshes while resumed; otherwise the list and unread count catch up in
     * handleChatListOnResume.
     */
    private val meetingOnReceiveMessageListener = OnReceiveMessageListener { _, _ ->
        if (isResumed) {
            clearUnRead()
            refreshList(false, true)
        }
        false
    }

    /**
     * A successful send refreshes the list and scrolls smoothly to the new last message.
     */
    private val defaultSendMessageCallback: SendMessageCallback = object : SendMessageCallback {
        override fun onSuccess(message: ChatMessage?) {
            refreshList(true, true)
        }
    }


}
