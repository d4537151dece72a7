/*
 * Shows a waiting-room chat screen in one of two modes, a private conversation or the
 * all-participants view, chosen from the launch extras. initArgs reads the user id and role and
 * picks the adapter type. initView builds the list and the input bar, and initData asks the view
 * model for the first page and for the controller. dataObserver then routes each LiveData result
 * into the adapter, the title or the input state. Whenever controller or add/remove results
 * arrive, setAllowChatStatus recomputes whether input is enabled and what hint it shows, and
 * pull-to-refresh fetches older messages using the loaded item count as offset.
 */
package com.cydelix.chat.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.util.KeyboardUtils
import com.sellelor.common.utils.DateUtil
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.chat.adapter.ChatListAdapter
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.chat.view.ChatActionBar
import com.cydelix.chat.view.CommonDateLineText
import com.cydelix.chat.view.SmileyPanel
import com.cydelix.chat.vm.WaitingRoomChatViewModel
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.tangmeeting.AppResources

import java.util.Date

/**
 * Screen scoped to a meeting; besides the base activity hooks it overrides toasts, configuration
 * changes and the activity result from the controller picker.
 */
@InMeeting
class WaitingRoomChatActivity : BaseSkinCompactActivity(), OnMessageListener {

    /**
     * Each view is looked up on first access, so none may be touched before the layout from
     * getLayoutId is in place.
     */
    private val chatLayout: ConstraintLayout by lazy { findViewById(AppResources.id.chatLayout) }
    private val gnetChatActionBar: ChatActionBar by lazy { findViewById(AppResources.id.gnetChatActionBar) }
    private val gnetChatBarBack: AppCompatImageView by lazy { findViewById(AppResources.id.gnetChatBarBack) }
    private val gnetChatDate: CommonDateLineText by lazy { findViewById(AppResources.id.gnetChatDate) }
    private val gnetChatRv: RecyclerView by lazy { findViewById(AppResources.id.gnetChatRv) }
    private val gnetChatSrl: SwipeRefreshLayout by lazy { findViewById(AppResources.id.gnetChatSrl) }
    private val gnetChatBarTitle: TextView by lazy { findViewById(AppResources.id.gnetChatBarTitle) }
    private val gnetChatSmiley: SmileyPanel by lazy { findViewById(AppResources.id.gnetChatSmiley) }

    /**
     * lateinit and assigned outside this class; any hook that runs before that assignment throws
     * on access.
     */
    @BindViewModel
    lateinit var chatViewModel: WaitingRoomChatViewModel

    /**
     * Null until initView runs; every use goes through ?. so list results arriving earlier are
     * dropped.
     */
    private var chatListAdapter: ChatListAdapter? = null

    /**
     * 0 means no specific user was passed; together with isParticipant it decides the adapter
     * type.
     */
    private var userId: Long = 0

    /**
     * 当前聊天的角色（主持人/参会者）
     */
    private var isParticipant: Boolean = false
    /**
     * Starts true, and initData feeds this value back through setAllowChatStatus, so the first
     * hint is computed as if chat were allowed.
     */
    private var allowChat: Boolean = true
    /**
     * Set in initArgs and read later by initView and setAllowChatStatus, so initArgs must run
     * first.
     */
    private lateinit var type: ChatListAdapter.TYPE

    companion object {
        const val CHAT_USER = "chatUser"
        const val CHAT_IS_PARTICIPANT = "participant"
        /**
         * The extra is always written here (default false), while an Intent without the extra is
         * read as participant.
         */
        fun openChat(context: Context, userId: Long, isParticipant: Boolean = false) {
            context.startActivity(Intent(context, WaitingRoomChatActivity::class.java).apply {
                putExtra(CHAT_USER, userId)
                putExtra(CHAT_IS_PARTICIPANT, isParticipant)
            })
        }
    }

    override fun getLayoutId(): Int {
        return AppResources.layout.gnet_activity_waiting_room_chat
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        userId = intent.getLongExtra(CHAT_USER, 0)
        // A missing extra defaults to participant (true).
        isParticipant = intent.getBooleanExtra(CHAT_IS_PARTICIPANT, true)
        // Examples: userId 0 and host gives WAITINGROOM_ALL; userId 42 and host gives PRIVATE; a
        // participant always gives PRIVATE, even with userId 0.
        type = if (userId != 0L || isParticipant) {
            ChatListAdapter.TYPE.WAITINGROOM_PRIVATE
        } else {
            ChatListAdapter.TYPE.WAITINGROOM_ALL
        }
        return super.initArgs(bundle)
    }

    override fun initData() {
        chatViewModel.initChatUser(this, userId, isParticipant)
        // Offset 0 requests the first page; its result comes back through chatMessageListResult.
        chatViewModel.getMessageList(0L)
        setAllowChatStatus(allowChat)
        // The answer arrives through the controller and controllerIsInMeeting observers, which
        // both re-run setAllowChatStatus.
        chatViewModel.checkController()
    }

    override fun dataObserver() {
        chatViewModel.chatUserResult.observe(this) {
            gnetChatBarTitle.text = it
        }
        chatViewModel.chatMessageResult.observe(this) {
            chatListAdapter?.appendData(it)
        }
        chatViewModel.chatMessageListResult.observe(this) {
            onMessageListReceived(it)
        }
        chatViewModel.quitResult.observe(this) {
            finish()
        }
        chatViewModel.addResult.observe(this) {
            setAllowChatStatus(true)
        }
        chatViewModel.removeResult.observe(this) {
            setAllowChatStatus(false)
        }
        chatViewModel.controllerIsInMeeting.observe(this) {
            setAllowChatStatus(it)
        }
        // Chat is allowed exactly when a controller is set; it reads the LiveData's current value
        // rather than the emitted one.
        chatViewModel.controller.observe(this) {
            setAllowChatStatus(chatViewModel.controller.value != null)
        }
    }

    override fun initListener() {
        gnetChatActionBar.setActionListener(object : ChatActionBar.ChatActionListener {
            override fun onSend(msgContent: String) {
                sendMessage(msgContent)
            }

            override fun onSendToClick() {
                // The choice made there is handled in onActivityResult, which reacts only to
                // request code 1001.
                WaitingRoomControllerActivity.launchForResult(this@WaitingRoomChatActivity)
            }
        })
        gnetChatSrl.setOnRefreshListener {
            loadMore()
        }

        gnetChatBarBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initView() {
        gnetChatActionBar.bindSmileyPanel(gnetChatSmiley)
        gnetChatRv.layoutManager = LinearLayoutManager(this)
        chatListAdapter = ChatListAdapter(type)
        chatListAdapter?.setDataScrollCallBack(object : ChatListAdapter.Companion.DataScrollCallBack {
            override fun onDataChanged(position: Int) {
                updateSticky(position)
            }
        })

        // Starts as today's date; updateSticky later replaces it with the date of the scrolled-to
        // message.
        gnetChatDate.text = DateUtil.getDateTime("yyyy-MM-dd", Date())

        gnetChatRv.adapter = chatListAdapter

        // Applies the current orientation's status bar setup once at creation;
        // onConfigurationChanged repeats it.
        hideStatusWhenLandscape2()
    }

    /**
     * Portrait shows the status bar and pads the layout for system windows; landscape hides the
     * bar, drops the padding and lets ImmersionBar adjust for the soft keyboard.
     */
    private fun hideStatusWhenLandscape2() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showStatusBar()
            chatLayout.fitsSystemWindows = true
            ImmersionBar.with(this).init()
        } else {
            hideStatusBar()
            chatLayout.fitsSystemWindows = false
            ImmersionBar.with(this).keyboardEnable(true).init()
        }
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    private fun loadMore() {
        // The offset is the number of items already shown, e.g. 20 loaded messages request
        // getMessageList(20); without an adapter it falls back to 0.
        chatViewModel.getMessageList(chatListAdapter?.let { it.itemCount.toLong() } ?: 0)
    }

    /**
     * 根据聊天类型、当前角色和是否允许聊天，更新输入栏状态和提示文字
     */
    private fun setAllowChatStatus(flag: Boolean) {
        // Runs before the flag is stored, so the send-to group reflects the controller as it
        // stands on every call.
        updateParticipantSendOptions()
        allowChat = flag
        // Mode takes precedence over the flag: the all-participants view gets a role hint even
        // when chat is disallowed. Example: a host in a private chat with flag false gets the
        // not-in-meeting hint, and with flag true gets an empty hint.
        val hint = when {
            type == ChatListAdapter.TYPE.WAITINGROOM_ALL -> {
                if (isParticipant) {
                    if (chatViewModel.controller.value?.isJointHost == true) {
                        getString(AppResources.string.gnet_chat_waiting_participant_hint_co_host).replaceJointHostRoleNameIfNeeded()
                    } else {
                        getString(AppResources.string.gnet_chat_waiting_participant_hint_host).replaceHostRoleNameIfNeeded()
                    }
                } else {
                    getString(AppResources.string.gnet_chat_waiting_host_hint)
                }
            }
            allowChat -> {
                if (isParticipant) {
                    if (chatViewModel.controller.value?.isJointHost == true) {
                        getString(AppResources.string.gnet_chat_waiting_participant_hint_co_host).replaceJointHostRoleNameIfNeeded()
                    } else {
                        getString(AppResources.string.gnet_chat_waiting_participant_hint_host).replaceHostRoleNameIfNeeded()
                    }
                } else {
                    ""
                }
            }
            else -> {
                if (isParticipant) {
                    getString(AppResources.string.gnet_chat_waiting_participant_hint2).replaceHostRoleNameIfNeeded()
                } else {
                    getString(AppResources.string.gnet_chat_waiting_not_in_hint)
                }
            }
        }
        gnetChatActionBar.setChatEnabled(allowChat, hint)
    }

    /**
     * Only participants get the send-to group; for hosts this leaves the bar as it is.
     */
    private fun updateParticipantSendOptions() {
        if (isParticipant) {
            if (chatViewModel.controller.value != null) {
                gnetChatActionBar.showSendtoGroup(
                    WaitingRoomService.getShowName(
                        this,
                        chatViewModel.controller.value!!,
                    ),
                )
            } else {
                gnetChatActionBar.hideSendtoGroup()
            }
        }
    }

    /**
     * pos comes from the adapter's data callback; if no item exists there, the date line keeps its
     * text.
     */
    private fun updateSticky(pos: Int) {
        val msg = chatListAdapter?.getItem(pos)
        msg?.let {
            gnetChatDate.text = it.msgDate
        }
    }

    private fun onMessageListReceived(result: MeetingChatListResult) {
        // Stops the pull-to-refresh spinner for both first loads and older pages.
        gnetChatSrl.isRefreshing = false
        val dataList = result.chatList
        val list = mutableListOf<GNetChatMessage>()
        dataList.forEach {
            // Copies the all-type marker into isPublicMessage so the adapter can tell public
            // messages from private ones.
            it.isPublicMessage = it.isAllType
            list.add(it)
        }
        // 1 表示首次加载，其余为加载更多
        if (result.loadType == 1) {
            // A first load replaces the list, while later pages are passed to loadMore to be added
            // to what is shown.
            chatListAdapter?.initData(list)
        } else {
            chatListAdapter?.loadMore(list)
        }
    }

    fun isPublicChat(): Boolean {
        // A session id of 0 marks the public chat.
        return chatViewModel.getSessionId() == 0L
    }

    private fun sendMessage(msgContent: String) {
        // The input box is cleared only when the view model reports the message as accepted, so
        // rejected text stays for editing.
        if (chatViewModel.sendMessage(msgContent)) {
            gnetChatActionBar.setMessage("")
        }
    }

    override fun finish() {
        // Hides the soft keyboard before the window goes away, whether finish comes from the back
        // button or from quitResult.
        KeyboardUtils.hideSoftInput(window.decorView)
        super.finish()
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        super.updateInMeeting(source, status, hasNew)
    }

    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Posting the default controller triggers the controller observer, which recomputes the
        // input state and the send-to group.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            chatViewModel.controller.postValue(chatViewModel.defaultController)
        }
    }
}
