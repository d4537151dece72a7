/*
 * Connects the chat screen to the chat, user, meeting, waiting-room and config services, and turns
 * their callbacks into LiveData values that the screen observes. The view model registers itself
 * with each service when it is created and unregisters in onCleared. mSessionId is the state most
 * methods share: 0 means the public channel, and a positive value is the user id of a private chat
 * partner. initChatUser sets mSessionId, and the code reads it when it sends, filters, clears and
 * quits. Image uploads run through FSHelper, which reports progress to updateChatMediaResult and
 * sends success or failure through updateMediaMessage.
 */
package com.cydelix.chat.vm

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LiveDataUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.chat.bean.MarketMessage
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.media.GNetMedia
import com.cydelix.media.fs.FSHelper
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.QuitReason
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements five callback interfaces so that one instance receives chat, user, meeting,
 * config-sync and waiting-room events. Each listener is added in init and removed in onCleared.
 */
class ChatViewModel : BaseViewModel(), ChatService.ChatServiceCallBack,
    UserServiceCallBack, MeetingServiceCallBack, ConfigService.ConfigSyncCallBack, WaitingRoomServiceListener {
    companion object {
        private const val TAG = "ChatViewModel"
        
        const val PAGE_LIMIT = 10L
        /**
         * 聊天界面的事件
         */
        const val MAX_EVENT_EXIT = 0 //退出
        const val MAX_EVENT_FORBIDDEN = 1 //禁言
        const val FREE_CHAT_SETTING_CHANGED = 2 // 自由聊天设置改变
    }
    
    /**
     * Each service is looked up lazily from ServiceManager. init touches the chat, user, meeting
     * and waiting-room services, so they resolve at construction. The team service resolves only
     * on the first isMainTeam call.
     */
    internal val mChatService : ChatService by lazy { ServiceManager.getService(ChatService::class.java) }
    
    private val mUserService: UserService by lazy { ServiceManager.getService(UserService::class.java) }
    
    private val mMeetingService: MeetingService by lazy { ServiceManager.getService(MeetingService::class.java) }
    
    private val mWaitingRoomService: WaitingRoomService by lazy { ServiceManager.getService(WaitingRoomService::class.java) }
    
    private val mTeamService : TeamService by lazy { ServiceManager.getService(TeamService::class.java) }

    /**
     * Output streams for the screen. They are written with postValue, so the callbacks may fire on
     * any thread.
     */
    var chatUserResult: MutableLiveData<String> = MutableLiveData()
    val chatMessageResult = MutableLiveData<GNetChatMessage>()
    val updateChatMediaResult = MutableLiveData<Pair<GNetMedia, List<GNetMedia>>>()
    val chatMessageListResult = MutableLiveData<MeetingChatListResult>()
    var marketResult = MutableLiveData<MarketMessage>()
    var quitResult = MutableLiveData<String>()
    var confMaxResult = MutableLiveData<MaxConfEvent>()
    val inWaitingRoomResult = MutableLiveData<Boolean>()
    /**
     * 0 selects the public channel, and a positive value is the private peer's user id. Its string
     * form is compared with GNetChatMessage.sessionId and passed to the chat service.
     */
    internal var mSessionId: Long? = 0L

    val selfRoleChangeCommonResult = MutableLiveData<Boolean>()

    private val configChangeCallback = object : ConfigService.ConfigChangeCallback {
        override fun onWpsShareModeChanged(isWpsDocShareMode: Boolean) {
        }

        // Only a switch to max mode does anything; switching back posts nothing. Example: in a
        // private chat with user 42 while the host is user 7, EXIT is posted. If the peer is the
        // host, or the host is null, nothing is posted. In the public channel, FORBIDDEN is posted
        // instead.
        override fun onMeetingMaxChanged(isMax: Boolean) {
            if(isMax){
                if(!isAllType()){
                    val host = mUserService.master
                    if(host!=null){
                        if(host.userId!=mSessionId) {
                            LogUtil.i(TAG, "big conf changed, leave chat page, userId=$mSessionId")
                            confMaxResult.postValue(MaxConfEvent(MAX_EVENT_EXIT, false))
                        }
                    }
                }else{
                    confMaxResult.postValue(MaxConfEvent(MAX_EVENT_FORBIDDEN, false))
                }
            }
        }
    }

    /**
     * Every registration here must be matched by a removal in onCleared. Otherwise the long-lived
     * services keep calling back into a cleared view model.
     */
    init {
        mChatService.addChatCallback(this)
        mUserService.addUserCallback(this)
        mMeetingService.addMeetingCallback(this)
        mWaitingRoomService.addWaitingRoomServiceListener(this)
        ConfigService.addConfigChangeCallback(configChangeCallback)
        ConfigService.addSyncConfigCallback(this)
    }

    /**
     * 组装Json，Json格式为[{type:int,name:string,value:string}]
     */
    internal fun createMessageJsonArray(type: Int, name: String, value: String): String {
        val messageJson = JSONObject()
        messageJson.put("type", type)
        messageJson.put("name", name)
        messageJson.put("value", value)
        
        val jsonArray = JSONArray() // 数组
        jsonArray.put(messageJson)
        return jsonArray.toString()
    }

    /**
     * Copies a database row into the chat model. The row's msgTime becomes timeStamp, and
     * local_receiver_time becomes msgTime. The avatar is looked up from the user service at
     * conversion time, so it reflects current user data rather than stored data. An upload status
     * of 0 maps to progress -1, and any other status maps to 100.
     */
    internal fun daoToChatMessage(daoMessage: BeanChatMessage): GNetChatMessage {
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
        chatMessage.isSend = daoMessage.isSendMsg == 1//1发出去的信息
        //头像路径
        chatMessage.userAvatar = findUser(daoMessage.senderId).imagePath
        chatMessage.isRedPacket = daoMessage.isRedPacket()
        val redPacketOrderNo = daoMessage.redPacketOrderNo
        chatMessage.redPacketOrderNo = redPacketOrderNo
        chatMessage.role = daoMessage.role
        chatMessage.msgPicPath = daoMessage.messageFileUploadName
        chatMessage.msgPicPathProgress =
            if (daoMessage.messageFileUploadStatus == 0) -1 else 100
        return chatMessage
    }

    private fun findUser(userId: Long): GNetUser {
        return mUserService.findUser(userId)
    }

    /**
     * 当前角色是否可以发消息
     */
    private fun isChatAllowed(destUser : GNetUser? = null): Boolean {
        if(BizService.isEnabled()){
            return if (ConfigService.isFreeChat()) {
                true
            } else {
                destUser?.isRoleMasterOrJoinHost() ?: false
            }
        }
        val cmdline = ConfigService.getCmdline() ?: return false
        if (!cmdline.isShowChat) {
            return false
        }
        val selfUser = mUserService.getSelf()
        val host = this.mUserService.master
        if (selfUser.isRoleMasterOrJoinHost() ||
            (selfUser.umsUserId > 0L && host != null && selfUser.umsUserId == host.umsUserId)
        ) {
            return true
        }
        return if (destUser != null && (destUser.isRoleMasterOrJoinHost()
                    || (destUser.umsUserId > 0L && host != null && destUser.umsUserId == host.umsUserId)
                    || (destUser.umsUserId > 0L && selfUser.umsUserId == destUser.umsUserId))){
            true
        }else
            !(ConfigService.isMeetingMax() && (destUser?.userId == 0L ||destUser?.isRoleCommon() != false))&& ConfigService.isFreeChat()
    }
    
    /**
     * 自己是否正常显示私聊邮件
     */
    private fun isChatPublicOrPrivate(destUser : GNetUser? = null) : Boolean{
        if (BizService.isEnabled()) {
            return if (ConfigService.isFreeChat()) {
                true
            } else {
                destUser?.isRoleMasterOrJoinHost() == true
            }
        }
        return ConfigService.isFreeChat()
    }

    private fun notifyMarketingChanged(marketMessage: MarketMessage) {
        marketResult.postValue(marketMessage)
    }

    /**
     * Any userId of 0 or below gets a group title, and which one depends on being in the main
     * team. A peer with a null name gets an empty title.
     */
    private fun postChatTitle(context: Context, userId: Long) {
        val title = if (userId > 0) {
            findUser(userId).userName ?: ""
        } else {
            when (isMainTeam()) {
                true -> context.getString(R.string.gnet_meeting_chat_all)
                false -> context.getString(R.string.gnet_chat_team_all)
            }
        }
        chatUserResult.postValue(title)
    }

    /**
     * 发送消息
     * @param msgContent    消息内容
     * @param sendRemote    是否发送到远端
     */
    fun sendMessage(msgContent: String, sendRemote: Boolean = true): Boolean {
        val content = createMessageJsonArray(0, "", msgContent)
        val sendMessage = mChatService.sendMessage(mSessionId.toString(), content, sendRemote)
        if(!sendMessage) {
            showToast(R.string.gnet_chat_retry)
        }
        return sendMessage
    }

    /**
     * Sends a media message whose JSON body is already built (the thumbnail as Base64 data).
     */
    internal fun sendMediaJsonMessage(messageBody: String) {
        if (!mChatService.sendMessage(mSessionId.toString(), messageBody, true)) {
            showToast(R.string.gnet_chat_retry)
        }
    }

    /**
     * Sets isPublicMessage from isAllType first. A red packet is delivered whatever its session
     * while chat is limited to hosts. Any other message is delivered only if it matches the open
     * session or is public. Example: with session 42 open, a message for "42" is posted and a
     * private one for "17" is dropped. pos only tags the log.
     */
    private fun updateChatMessageResult(chatMessage: GNetChatMessage, pos: Int) {
        LogUtil.d(TAG, "updateChatMessageResult::pos==$pos;chatMessage.getSessionId()==${chatMessage.sessionId};mSessionId==$mSessionId")
        val allType = chatMessage.isAllType
        chatMessage.isPublicMessage = allType
        if (chatMessage.isRedPacket && checkChatOnlyWithHostOrCoHost()) {
            LiveDataUtils.updateLiveData(chatMessageResult, chatMessage)
        } else {
            if(chatMessage.sessionId == mSessionId?.toString() || chatMessage.isAllType){
                LiveDataUtils.updateLiveData(chatMessageResult, chatMessage)
            }
        }
    }

    /**
     * Acts only when the changed user is self and the public channel is open. It posts whether
     * self now has the common role. pos and selfIsSpecial only feed the log.
     */
    private fun updateUserRoleChange(newUser: GNetUser?, pos: Int){
        val newUid = newUser?.userId
        val selfIsSpecial =(newUser != null && mUserService.getSelf().userId == newUser.userId && isAllType())
        LogUtil.d(TAG, "updateUserRoleChange::pos==$pos;newUser==$newUid;$selfIsSpecial")
        if(newUser != null && mUserService.getSelf().userId == newUser.userId && isAllType()){
            //只有自己在公共频道时，才通知自己的角色变化
            selfRoleChangeCommonResult.postValue(newUser.isRoleCommon())
        }
    }

    /**
     * 是否只能与主持人或联席主持人聊天
     */
    fun checkChatOnlyWithHostOrCoHost(): Boolean {
        val onLineUsers = mUserService.getOnLineUsers()
        val nonHostOrCoHost = onLineUsers.filter { !(it.isJointHost || it.isRoleMaster) }
        val hasNonHostOrCoHost = if (nonHostOrCoHost.isNotEmpty()) {
            nonHostOrCoHost.any { it ->
                isChatAllowed(it)
            }
        } else false
        val selfIsSpecial = mUserService.getSelf().isRoleMasterOrJoinHost()
        val chatAllowed = isChatPublicOrPrivate()
        LogUtil.d(TAG, "checkChatOnlyWithHostOrCoHost::hasNonHostOrCoHost==$hasNonHostOrCoHost;selfIsSpecial==$selfIsSpecial;chatAllowed==$chatAllowed")
        return !chatAllowed
    }

    /**
     * 清除未读消息个数
     */
    fun clearUnread(pos: Int) {
        LogUtil.d(TAG, "clearUnread::pos==$pos")
        mChatService.clearUnReadBySession(mSessionId?.toString(), true, 6)
    }

    // 获取客服参数
    fun getCustomerServiceParam(): UrlParam {
        val user = mUserService.getSelf()
        val cmdline = ConfigService.getCmdline()
        val urlParam = UrlParam()
        // puid
        urlParam.uid = cmdline?.puid
        // 用户名
        urlParam.userName = user.userName
        // 用户邮箱
        urlParam.email = user.email
        //手机号
        urlParam.phone = user.mobile
        //客编
        urlParam.customerCode = cmdline?.customerCode
        //公司（厂商）
        urlParam.company = ""
        //部署类型
        urlParam.env = cmdline?.deployment
        //获客来源
        urlParam.source = UrlParam.CsSource.inMeeting.source
        //来源名称
        urlParam.sourceName = UrlParam.CsSource.inMeeting.sourceName
        //账号
        urlParam.subConfId = cmdline?.cid
        //会议账号
        urlParam.confId = cmdline?.confId
        return urlParam
    }

    /**
     * 加载聊天消息
     * @param offset    偏移，从0计算
     */
    fun getMessageList(offset: Long) {
        LogUtil.d(TAG, "getMessageList::offset==$offset")
        viewModelScope.launch { loadMessageList(offset) }
    }
    
    /**
     * suffix starts empty, so the "?" is always added. Example: with fromProductId 5 the result is
     * ?&fromProductId=5&source=OPERATION_01. With no command line the id is written as null.
     */
    fun getRegisterUrl(): String {
        var suffix = ""
        if (!suffix.contains("?")) {
            suffix += "?"
        }
        suffix += "&fromProductId=${ConfigService.getCmdline()?.fromProductId}"
        suffix += "&source=OPERATION_01"
        return suffix
    }

    /**
     * A null session reads as 0, the public channel.
     */
    fun getSessionId(): Long {
        return mSessionId?.toLong() ?: 0
    }

    /**
     * @param userId    用户ID
     */
    fun initChatUser(context: Context, userId: Long) {
        LogUtil.i(TAG, "start with user: $userId")
        mChatService.setCurrentSession(userId)
        mSessionId = userId
        postChatTitle(context, userId)
    }

    /**
     * True only for session 0; a null session counts as neither public nor private.
     */
    fun isAllType(): Boolean {
        return null != mSessionId && 0L == mSessionId?.toLong()
    }

    fun isMainTeam(): Boolean {
        return mTeamService.isInMainTeam()
    }

    fun isMaxMeeting(): Boolean {
        return ConfigService.isMeetingMax()
    }

    /**
     * Does nothing for a null view, and shows the small market icon when loading fails.
     */
    fun loadMarketIcon(imageView: ImageView?, url: String?) {
        imageView?.run {
            Glide.with(this.context)
                .load(url)
                .error(R.drawable.gnet_market_icon_small)
                .into(imageView)
        }
    }

    /**
     * Room messages and direct messages both go through the same filter; pos only separates them
     * in the log.
     */
    override fun onChatRoomMessageReceived(chatMessage: GNetChatMessage) {
        updateChatMessageResult(chatMessage, pos = 1)
    }

    /**
     * Reverses every registration made in init and resets the chat service's current session to
     * -1.
     */
    override fun onCleared() {
        super.onCleared()
        mMeetingService.removeMeetingCallback(this)
        mChatService.removeChatCallback(this)
        mChatService.setCurrentSession(-1)
        mUserService.removeUserCallback(this)
        mWaitingRoomService.removeWaitingRoomServiceListener(this)
        ConfigService.removeConfigChangeCallback(configChangeCallback)
        ConfigService.removeSyncConfigCallback(this)
    }

    /**
     * Re-checks permission for the current peer, or for user 0 when the session is null. The
     * screen receives the new allowed flag with the event.
     */
    override fun onFreeChatChanged() {
        val user = mUserService.findUser(mSessionId ?: 0L)
        confMaxResult.postValue(
            MaxConfEvent(
                FREE_CHAT_SETTING_CHANGED,
                isChatAllowed(user)
            )
        )
    }

    /**
     * Host, joint-host and main-speaker changes all go to updateUserRoleChange. The pos values 1,
     * 3 and 2 only identify the source in the log.
     */
    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        updateUserRoleChange(newUser, pos=1)
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        updateUserRoleChange(user, pos=3)
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        updateUserRoleChange(newUser, pos=2)
    }
    
    /**
     * 聊天服务回调，收到消息
     */
    override fun onMessageReceived(chatMessage: GNetChatMessage) {
        updateChatMessageResult(chatMessage, pos = 2)
    }

    /**
     * Clears the open session's messages, then posts the reason text, which is null when no reason
     * is given.
     */
    override fun onQuit(reason: QuitReason?) {
        mChatService.clearMessage(mSessionId?.toString())
        quitResult.postValue(reason?.toString())
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        inWaitingRoomResult.postValue(inWaitingRoom)
    }

    /**
     * If the chat partner is among the removed users, this reacts as to a quit with no reason. The
     * loop then stops, so onQuit runs once.
     */
    override fun onUsersRemoved(userList: List<GNetUser>) {
        for (user in userList) {
            if (user.userId == mSessionId) {
                onQuit(null)
                break
            }
        }
    }
    
    /**
     * 发送媒体消息
     */
    fun sendMediaMessage(media: GNetMedia) : Deferred<Unit> {
        return viewModelScope.async(Dispatchers.IO) {
            sendMediaMessageBody(media)
        }
    }

    fun shouldShowRegister() = false

    /**
     * Called from the upload listener. The work is moved into viewModelScope, so it stops when the
     * view model is cleared.
     */
    fun updateMediaMessage(
        media: GNetMedia,
        medias: List<GNetMedia>,
        pos: Int,
    ) {
        viewModelScope.launch { updateMediaMessageBody(media, pos, medias) }
    }

    /**
     * 上传多张图片，优先使用压缩后的路径
     */
    fun updateMultipleImage(mediaList: List<GNetMedia>) {
        FSHelper.init()
        val filenames = ArrayList<String?>(mediaList.size)
        for (media in mediaList) {
            filenames.add(media.compressPath ?: media.path)
        }
        if (filenames.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) { multipleImageTask(mediaList) }
        FSHelper.uploadMultiple(mediaList, ConfigService.getSelf()?.umsUserId?.toInt() ?: 0,
            object : FSHelper.MultipleFsUploadListener() {
                override fun onAllCompleted() {
                    LogUtil.d(TAG, "onAllCompleted")
                }
    
                override fun onFailure(
                    index: Int,
                    filename: String,
                    media: GNetMedia,
                    errorCode: Int,
                    msg: String
                ) {
                    LogUtil.d(TAG, "onFailure::filename==$filename")
                    // A failure takes the same update path as a success, but with pos 1 and the
                    // media left unchanged.
                    updateMediaMessage(media, mediaList, pos = 1)
                }
    
                override fun onProgress(
                    index: Int,
                    filename: String,
                    media: GNetMedia,
                    taskId: Long,
                    percent: Int,
                ) {
                    LogUtil.d(TAG, "onProgress::filename==$filename")
                    // Posts the media together with the whole batch, so the screen can redraw its
                    // progress.
                    updateChatMediaResult.postValue(Pair(media, mediaList))//上传中ing，在此刷新下进度
                }
    
                override fun onSuccess(
                    index: Int,
                    filename: String,
                    media: GNetMedia,
                    taskId: Long,
                    downloadUrl: String,
                ) {
                    LogUtil.d(TAG, "onSuccess::filename==$filename;downloadUrl==$downloadUrl")
                    // Both path and compressPath are replaced with the remote URL before the
                    // message is updated, so later code sees only the uploaded location.
                    media.path = downloadUrl
                    media.compressPath = downloadUrl
                    updateMediaMessage(media, mediaList, pos = 2)
                }
            })
    }
    
    internal val mutex = Mutex()
}
