/*
 * Drives the waiting-room chat screen by relaying events from shared services to the UI through
 * LiveData fields. Its services are looked up or created on first use. The constructor registers
 * this object as a callback on each service, and onCleared removes it again. initChatUser must run
 * first: the session id and participant flag it stores decide which history rows are queried,
 * which incoming messages are shown, which unread count is cleared and where sent text goes.
 * History pages are read from the chat DAO on the IO dispatcher, then converted and posted as a
 * MeetingChatListResult.
 */
package com.cydelix.chat.vm

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LiveDataUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.QuitReason

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 从 ServiceManager 获取服务，不存在时创建并注册
 */
private inline fun <reified T : Any> obtainService(): T {
    val manager = ServiceManager
    // A service is created only when its class has no entry in serviceMap yet, so later calls
    // return the same instance.
    if (manager.serviceMap[T::class.java] == null) {
        // UserService and RoomUserService share one instance registered under both keys, so either
        // lookup gives the same object; its class comes from userServiceClz. Streams are handled
        // the same way below.
        if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
            LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
            val service = manager.userServiceClz?.newInstance() as UserService
            manager.serviceMap[UserService::class.java] = service
            manager.serviceMap[RoomUserService::class.java] = service
        } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
            LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
            val service = manager.streamServiceClz?.newInstance() as StreamService
            manager.serviceMap[StreamService::class.java] = service
            manager.serviceMap[RoomStreamService::class.java] = service
        } else {
            // Every other type is created reflectively and so needs a public no-argument
            // constructor.
            manager.serviceMap[T::class.java] = T::class.java.newInstance()
        }
    }
    return manager.serviceMap[T::class.java] as T
}

class WaitingRoomChatViewModel : BaseViewModel(), WaitingRoomChatService.ChatServiceCallBack,
    UserServiceCallBack,
    MeetingServiceCallBack, ConfigService.ConfigSyncCallBack, WaitingRoomServiceListener {
    companion object {
        /**
         * Number of rows fetched per history page.
         */
        const val PAGE_LIMIT: Long = 10
        private const val TAG = "WaitingRoomChatViewModel"
    }

    /**
     * Each delegate resolves on first access; the init block touches every one of them, so all
     * four services exist once the view model is built.
     */
    private val mChatService: WaitingRoomChatService by lazy { obtainService<WaitingRoomChatService>() }
    private val mUserService: UserService by lazy { obtainService<UserService>() }
    private val mMeetingService: MeetingService by lazy { obtainService<MeetingService>() }
    private val mWaitingRoomService: WaitingRoomService by lazy { obtainService<WaitingRoomService>() }

    var chatUserResult = MutableLiveData<String>()
    val chatMessageResult = MutableLiveData<GNetChatMessage>()
    val chatMessageListResult = MutableLiveData<MeetingChatListResult>()
    var quitResult = MutableLiveData<String>()
    var confMaxResult = MutableLiveData<MaxConfEvent>()
    var addResult = MutableLiveData<Int>()
    var removeResult = MutableLiveData<Int>()
    var removedUser = MutableLiveData<Long>()
    var controllerIsInMeeting = MutableLiveData<Boolean>()
    var controller = MutableLiveData<GNetUser>()
    /**
     * Set by initChatUser to the chat partner's user id. A value of 0 is treated as the session
     * without a single partner, both for the title and for filtering incoming messages.
     */
    private var mSessionId: Long? = 0L //获取历史聊天消息参数

    /**
     * Chosen by initChatUser; switches the history query, the message filter, unread clearing and
     * the send target between two modes.
     */
    private var isParticipant = false

    /**
     * Each registration here is undone in onCleared, so callbacks stop reaching this object once
     * it is cleared.
     */
    init {
        mChatService.addChatCallback(this)
        mUserService.addUserCallback(this)
        mMeetingService.addMeetingCallback(this)
        mWaitingRoomService.addWaitingRoomServiceListener(this)
        ConfigService.addSyncConfigCallback(this)
    }

    /**
     * 数据库消息转换为聊天消息
     */
    private fun daoToChatMessage(daoMessage: BeanChatMessage): GNetChatMessage {
        val chatMessage = GNetChatMessage(daoMessage.cid)
        chatMessage.senderId = daoMessage.senderId
        chatMessage.senderName = daoMessage.senderName
        chatMessage.receiverId = daoMessage.receiverId
        chatMessage.receiverName = daoMessage.receiverName
        chatMessage.chatType = daoMessage.chatType
        chatMessage.msgContent = daoMessage.msgContent
        chatMessage.timeStamp = daoMessage.msgTime
        chatMessage.msgDate = daoMessage.msgDate
        chatMessage.msgTime = daoMessage.local_receiver_time
        // The stored flag is an int; only 1 marks a message as sent by this user.
        chatMessage.isSend = daoMessage.isSendMsg == 1
        // The avatar is looked up again for every converted row via findUser.
        chatMessage.userAvatar = findUser(daoMessage.senderId).imagePath
        chatMessage.isRedPacket = daoMessage.isRedPacket
        chatMessage.redPacketOrderNo = daoMessage.redPacketOrderNo
        chatMessage.role = daoMessage.role
        chatMessage.isWaitingRoomMsg = daoMessage.isWaitingRoomMsg
        return chatMessage
    }

    /**
     * The local user is taken from the service directly; any other id is resolved as a
     * waiting-room user and converted to GNetUser.
     */
    private fun findUser(userId: Long): GNetUser {
        return (if (userId == mUserService.selfId) mUserService.self else mUserService.sdkUserToGNetUser(
            mUserService.findWaitingRoomUser(
                userId
            )
        ))
    }

    private fun postChatTitle(context: Context, userId: Long) {
        // For userId 25 the title is that user's name, or an empty string if the name is null. For
        // 0 or below it is the participant title when isParticipant is true, otherwise the "all"
        // title.
        val title: String = if (userId > 0) {
            findUser(userId).userName ?: ""
        } else {
            if (isParticipant) context.getString(AppResources.string.gnet_chat_title) else context
                .getString(AppResources.string.gnet_chat_all)
        }
        chatUserResult.postValue(title)
    }

    fun checkController() {
        // Posts the current default controller together with whether it is in the meeting.
        val canControl = mWaitingRoomService.checkControllerIsInMeeting()
        controller.postValue(mWaitingRoomService.getDefaultController())
        controllerIsInMeeting.postValue(canControl)
    }

    //获取默认的聊天对象
    val defaultController: GNetUser?
        get() = mWaitingRoomService.getDefaultController()

    /**
     * 获取历史聊天记录
     */
    fun getMessageList(offset: Long) {
        // Launched in viewModelScope, so the work is dropped when the view model is cleared. Only
        // the DAO query runs on the IO dispatcher. Participants query by conference cid alone;
        // others also filter by the session id as a string. If the DAO is null, an empty list is
        // posted.
        viewModelScope.launch {
            val dataList = ArrayList<GNetChatMessage>()
            val daoList = withContext(Dispatchers.IO) {
                if (isParticipant)
                    WaitingRoomChatService.getChatDao()
                        ?.select(ConfigService.getCmdline()?.cid, offset, PAGE_LIMIT)
                else
                    WaitingRoomChatService.getChatDao()
                        ?.select(ConfigService.getCmdline()?.cid, mSessionId?.toString(), offset, PAGE_LIMIT)
            }
            daoList?.forEach {
                dataList.add(daoToChatMessage(it))
            }
            // Offset 0 gives type 1, a fresh first page; any other offset, such as 10, gives type
            // 2, an extra page to add to what is shown.
            val type = if (offset != 0L) {
                //加载更多
                2
            } else {
                //加载当前页
                1
            }
            val listResult = MeetingChatListResult(type, dataList)
            chatMessageListResult.postValue(listResult)
            // Reading a page counts as seeing it, so the unread count is cleared after posting.
            clearUnread()
        }
    }

    fun getSessionId(): Long {
        return mSessionId ?: 0L
    }

    /**
     * 开始聊天 初始化聊天对象
     */
    fun initChatUser(context: Context, userId: Long, isParticipant: Boolean) {
        LogUtil.i(TAG, "start with user: $userId")
        // The chat service is told the current session before it is stored locally; onCleared
        // resets it to -1.
        mChatService.setCurrentSession(userId)
        mSessionId = userId
        this.isParticipant = isParticipant
        postChatTitle(context, userId)
    }

    public override fun onCleared() {
        super.onCleared()
        mChatService.setCurrentSession(-1)
        mChatService.removeChatCallback(this)
        mUserService.removeUserCallback(this)
        mMeetingService.removeMeetingCallback(this)
        mWaitingRoomService.removeWaitingRoomServiceListener(this)
        ConfigService.removeSyncConfigCallback(this)
    }

    /**
     * 等会室主持人进会状态
     */
    override fun onControllerIsInMeeting(inMeeting: Boolean) {
        controllerIsInMeeting.postValue(inMeeting)
        controller.postValue(mWaitingRoomService.getDefaultController())
    }

    override fun onQuit(reason: QuitReason?) {
        // Stored messages for the current session are cleared before the quit reason is posted; a
        // null reason posts null.
        mChatService.clearMessage(mSessionId?.toString())
        quitResult.postValue(reason?.toString())
    }

    override fun onSelfStatusInWaitingRoom(isInWaitingRoom: Boolean) {
        if (!isInWaitingRoom) {
            // An empty string on quitResult signals that the local user has left the waiting room.
            quitResult.postValue("")
        }
    }

    override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
        quitResult.postValue("WaittingRoomStatusChanged: isOpen = $isOpen")
    }

    /**
     * 处理消息，添加到消息列表中
     */
    override fun onWRMessageReceived(gNetChatMessage: GNetChatMessage) {
        // With a nonzero session, only messages whose sessionId string equals it are shown; for
        // session 25, only sessionId "25" passes. With session 0, participants see every message,
        // while others see only messages whose sessionId is "0".
        gNetChatMessage.isPublicMessage = gNetChatMessage.isAllType
        if (mSessionId==null || mSessionId!=0L){
            if (gNetChatMessage.sessionId == mSessionId?.toString()){
                LiveDataUtils.updateLiveData(chatMessageResult,gNetChatMessage)
                clearUnread()
            }
        }else{
            if (isParticipant){
                LiveDataUtils.updateLiveData(chatMessageResult,gNetChatMessage)
                clearUnread()
            }else{
                if (gNetChatMessage.sessionId == "0"){
                    LiveDataUtils.updateLiveData(chatMessageResult,gNetChatMessage)
                    clearUnread()
                }
            }
        }
    }

    override fun onWRUsersAdded(addList: List<GNetUser>) {
        if (addList.isNotEmpty()) {
            for (item in addList) {
                // Posts 1 at most once per call, as soon as the current partner appears in the
                // added list.
                if (item.userId == mSessionId) {
                    addResult.postValue(1)
                    break
                }
            }
        }
    }

    override fun onWRUsersRemoved(removeList: List<GNetUser>) {
        removeList.forEach {
            // Unlike additions, this posts once for each matching entry in the list.
            if (it.userId == mSessionId) {
                removeResult.postValue(1)
            }
        }
    }

    override fun onWaitingRoomControllerChanged(controllerId: Int) {
        // Losing permission to control the waiting room is reported through quitResult; the
        // controller is refreshed either way.
        if (!mWaitingRoomService.hasControlWaitingRoomPermission()) {
            quitResult.postValue("WaittingRoomStatusChanged: canShowWaitingRoom = false")
        }
        controller.postValue(mWaitingRoomService.getDefaultController())

    }

    fun clearUnread() {
        // Participants clear unread messages with a null session; others clear only the current
        // session.
        mChatService.clearUnReadBySession(if (isParticipant) null else mSessionId?.toString())
    }

    /**
     * Builds a new parameter object on each read. If the command line is null, its fields stay
     * null, while user fields come from the local user.
     */
    val customerServiceParam: UrlParam
        get() {
            val user = mUserService.self
            val cmdline = ConfigService.getCmdline()
            val param = UrlParam()
            param.uid = cmdline?.puid
            param.userName = user.userName
            param.email = user.email
            param.phone = user.mobile
            param.customerCode = cmdline?.customerCode
            param.company = ""
            param.env = cmdline?.deployment
            param.source = UrlParam.CsSource.inMeeting.source
            param.sourceName = UrlParam.CsSource.inMeeting.sourceName
            param.subConfId = cmdline?.cid
            param.confId = cmdline?.confId
            return param
        }

    /**
     * 发送消息
     */
    fun sendMessage(msgContent: String): Boolean {
        val builder = StringBuffer()
        if (isParticipant) {
            // Participants always send to the controller: the last posted controller value, or the
            // default controller if none has been posted. If neither has a user id, a retry toast
            // is shown and nothing is sent.
            val controllerId = (controller.value ?: defaultController)?.userId
            if (controllerId == null) {
                showToast(AppResources.string.gnet_chat_retry)
                return false
            }
            builder.append(controllerId)
        } else {
            // Non-participants send to the current session id, passed as a decimal string.
            builder.append(mSessionId)
        }
        val result = mChatService.sendMessage(builder.toString(), msgContent)
        // A failed send shows the same retry toast, and the service's result is returned to the
        // caller.
        if (!result) {
            showToast(AppResources.string.gnet_chat_retry)
        }
        return result
    }
}
