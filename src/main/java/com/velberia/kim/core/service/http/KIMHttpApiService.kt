/*
 * Declares the IM server's HTTP endpoints with Retrofit annotations, bound through @WWebService to
 * CommonWebServiceConfig under the name "woa". Most chat, message, box and recent-contact calls
 * take the Virtual-Identity-Token header as their first argument. Most calls return
 * ApiResult<String?> holding the raw body for the caller to parse; only getToken,
 * getSecurityReminder and checkIn declare typed results. Several methods hit the same
 * api/v3/chats/{chatId}/messages path and differ only in their query parameters (next_seq,
 * next_pos, max_pos, min_pos, check_fixed), so the method chosen decides how paging works.
 * Retrofit drops a @Query parameter from the URL when its value is null.
 */
package com.velberia.kim.core.service.http

import com.velberia.kim.core.db.entity.SingleChatFraudModel
import com.velberia.kim.core.service.http.model.ActionModel
import com.velberia.kim.core.service.http.model.BoxReadResp
import com.velberia.kim.core.service.http.model.OfflinePushInfoBodyResp
import com.velberia.kim.core.service.http.model.UpdatePushInfoBodyResp
import com.velberia.kim.core.service.model.CheckInResponse
import com.velberia.kim.core.service.model.GetTokenResponse
import com.norvavio.woa.sdk.net.ApiResult
import com.norvavio.woa.sdk.net.WNetLog
import com.norvavio.woa.sdk.net.WWebService
import com.norvavio.woa.sdk.net.WWebServiceManager
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 网络请求接口
 */
@WWebService(config = CommonWebServiceConfig::class, name = "woa")
interface KIMHttpApiService {
    /**
     * 更新离线消息的offset以及device字段
     */
    @PUT("api/v3/offline_push/info")
    fun updateOfflinePushInfo(@Body offlinePushInfo: OfflinePushInfoBodyResp?): ApiResult<String?>?

    /**
     * 用户推送配置
     */
    @PUT("api/v3/push_setting/user")
    fun updatePushSetting(@Body model: UpdatePushInfoBodyResp?): ApiResult<String?>?

    /**
     * 用户设备推送配置
     */
    @PUT("api/v3/push_setting/user_device")
    fun updateUserDevicePushSetting(@Body model: UpdatePushInfoBodyResp?): ApiResult<String?>?

    /**
     * 获取Token
     *
     * @param refreshToken 是否刷新 token
     */
    @GET("api/v1/users/token")
    fun getToken(
            @Query("appkey") appKey: String?,
            @Query("refresh") refreshToken: Boolean
    ): ApiResult<GetTokenResponse?>?

    /**
     * 标记消息盒子为全部已读
     */
    @PUT("api/v3/boxes/{type}/read")
    fun updateBoxRead(@Path("type") type: Int, @Body body: BoxReadResp?): ApiResult<String?>?

    /**
     * 下载 mime 资源
     */
    @GET("api/v4/mime/download")
    fun downloadMime(
            @Query("store") store: String?,
            @Query("key") key: String?,
            @Query("filename") filename: String?,
            @Query("msg_id") msgId: String?,
            @Query("chat_id") chatId: String?
    ): ApiResult<String?>?

    /**
     * 获取消息
     */
    @GET("api/v3/chats/{chatid}/messages/{msgid}")
    fun getChatMessage(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: String?,
            @Path("msgid") msgId: String?
    ): ApiResult<String?>?

    /**
     * 获取会话消息
     *
     * @param chatId chat id
     * @param count  数量
     * @param order  顺序
     */
    @GET("api/v3/chats/{chatId}/messages")
    fun getChatMessages(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatId") chatId: String?, @Query("count") count: Int, @Query("order") order: Int, @Query("next_seq") nextSeq: Long
    ): ApiResult<String?>?

    /**
     * 获取消息，并检查固定消息
     *
     * @param chatId       会话 id
     * @param count        消息条数
     * @param order        排序方式
     * @param nextPos      拉取消息的开始位置
     * @param checkFixed   是否检查固定消息
     */
    @GET("api/v3/chats/{chatId}/messages")
    fun getChatMessagesFixed(
        @Header("Virtual-Identity-Token") authToken: String?,
        @Path("chatId") chatId: String?, @Query("count") count: Int, @Query("order") order: Int, @Query("next_pos") nextPos: Long,
        @Query("check_fixed") checkFixed: Boolean
    ): ApiResult<String?>?

    /**
     * 根据消息位置获取消息，指定最大位置
     *
     * @param chatId       会话 id
     * @param maxPos       拉取的最大消息位置
     * @param count        拉取的消息数量
     * @param order        排序方式
     * @param checkFixed   是否校验固定
     */
    @GET("api/v3/chats/{chatId}/messages")
    fun getChatMessagesByPos(
        @Header("Virtual-Identity-Token") authToken: String?,
        @Path("chatId") chatId: String?, @Query("next_pos") nextPos: Long, @Query("max_pos") maxPos: Long,
        @Query("count") count: Int, @Query("order") order: Int, @Query("check_fixed") checkFixed: Boolean
    ): ApiResult<String?>?

    /**
     * 获取消息，指定最小位置
     *
     * @param chatId       会话 id
     * @param minPos       拉取的最小消息位置
     * @param count        拉取的消息数量
     * @param order        排序方式
     * @param checkFixed   是否校验固定
     */
    @GET("api/v3/chats/{chatId}/messages")
    fun getChatMessagesMinPos(
        @Header("Virtual-Identity-Token") authToken: String?,
        @Path("chatId") chatId: String?, @Query("next_pos") nextPos: Long, @Query("min_pos") minPos: Long,
        @Query("count") count: Int, @Query("order") order: Int, @Query("check_fixed") checkFixed: Boolean
    ): ApiResult<String?>?

    /**
     * 批量获取chat 成员信息
     *
     * @param chatId  chatId
     * @param bizUids 用户 id 列表
     */
    @GET("api/v3/chats/{chatid}/members/batch")
    fun getChatMembersBatch(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: String?, @Query("biz_uids") bizUids: String?
    ): ApiResult<String?>?

    /**
     * 撤回消息
     */
    @POST("api/v3/chats/{chatid}/messages/{msgid}/recall")
    fun recallMessage(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Path("msgid") msgId: Long, @Body body: String?
    ): ApiResult<String?>?

    /**
     * 获取消息已读成员
     */
    @GET("api/v3/chats/{chatid}/messages/{msgid}/read_members")
    fun getMessageReadMembers(
        @Header("Virtual-Identity-Token") authToken: String?,
        @Path("chatid") chatId: Long, @Path("msgid") msgId: Long,
        @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("type") type: String?
    ): ApiResult<String?>?

    /**
     * 回复消息
     *
     * @param body 回复内容
     */
    @POST("api/v3/chats/{chatid}/messages/{msgid}/reply")
    fun replyMessage(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Path("msgid") msgId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 获取消息的回复列表
     */
    @GET("api/v3/chats/{chatid}/messages/{msgid}/replies")
    fun getMessageReplies(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Path("msgid") msgId: Long, @Query("reply_id") replyId: Long, @Query("next_id") nextId: Long,
            @Query("count") count: Int, @Query("order") order: String?
    ): ApiResult<String?>?

    /**
     * 逐条转发消息
     */
    @POST("api/v3/chats/{chatid}/messages/forward_onebyone/batch")
    fun forwardOneByOneBatch(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 获取推送设置
     */
    @GET("api/v3/push_setting_v4")
    fun getPushSettingV4(@Query("device_id") deviceId: String?, @Query("offset") offset: Long, @Query("count") count: Int): ApiResult<String?>?

    /**
     * 获取盒子列表
     */
    @GET("api/v3/boxes")
    fun getBoxes(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Query("offset") offset: Long, @Query("count") count: Int, @Query("order") order: String?
    ): ApiResult<String?>?

    /**
     * 获取最近会话
     */
    @GET("api/v3/recent/chats")
    fun getRecentChats(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Query("max_seq") offset: Long, @Query("count") count: Int, @Query("has_stickied") has_stickied: Boolean,
            @Query("include") include: String?, @Query("type") type: Int
    ): ApiResult<String?>?

    /**
     * 获取最近联系人列表
     */
    @GET("api/v3/recent/contacts")
    fun getRecentContacts(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Query("max_seq") offset: Long, @Query("count") count: Int, @Query("has_stickied") has_stickied: Boolean,
            @Query("chat_type") chatType: Int
    ): ApiResult<String?>?

    /**
     * 刷新会话属性
     *
     * @param chatId 聊天 id
     * @param body 请求参数
     */
    @POST("api/v3/recent/chats/{chatid}/props")
    fun updateRecentChatProps(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 获取会话信息
     */
    @GET("api/v3/chats/{chatid}")
    fun getChat(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long
    ): ApiResult<String?>?

    /**
     * 获取会话成员列表
     */
    @GET("api/v3/chats/{chatid}/members")
    fun getChatMembers(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long,
            @Query("offset") offset: Long,
            @Query("limit") limit: Int,
            @Query("status") status: Int
    ): ApiResult<String?>?

    /**
     * 获取最近会话详情
     */
    @GET("api/v3/recent/chats/{chatId}")
    fun getRecentChat(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatId") chatId: String?
    ): ApiResult<String?>?

    /**
     * 更新消息盒子设置
     */
    @PUT("api/v3/boxes/{boxId}/settings")
    fun updateBoxSettings(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("boxId") boxType: Long,
            @Body actionModel: ActionModel?
    ): ApiResult<String?>?

    /**
     * 获取合并转发消息
     */
    @GET("api/v3/chats/{chatid}/messages/merge_forward/{msgid}")
    fun getMergeForward(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long,
            @Path("msgid") msgId: String?,
            @Query("count") count: Int,
            @Query("next_msg_id") next_msg_id: String?
    ): ApiResult<String?>?

    /**
     * 卡片交互
     */
    @POST("api/v3/chats/{chatid}/messages/{msgid}/card_action")
    fun cardAction(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Path("msgid") msgId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 消息已读
     */
    @POST("api/v3/chats/{chatid}/ack_read")
    fun ackRead(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 创建消息
     */
    @POST("api/v3/chats/{chatid}/messages/create")
    fun createMessages(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 批量更新消息状态接口
     */
    @POST("api/v3/chats/{chatid}/messages/read_status")
    fun updateReadStatus(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 批量获取消息
     *
     * @param chatId  chatId
     * @param msgIds 消息 id 列表
     */
    @GET("api/v3/chats/{chatid}/messages/batch")
    fun getMessagesBatch(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: String?, @Query("msg_ids") msgIds: String?
    ): ApiResult<String?>?

    /**
     * 拉取消息变化
     */
    @GET("api/v3/chats/{chatId}/messages/changes")
    fun getMessageChanges(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatId") chatId: String?,
            @Query("msgs") offset: String?
    ): ApiResult<String?>?

    /**
     * 批量合并转发消息
     */
    @POST("api/v3/chats/{chatid}/messages/merge_forward/batch")
    fun mergeForwardBatch(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long,
            @Body body: RequestBody?
    ): ApiResult<String?>?

    /**
     * 获取群公告记录
     *
     * @param chatId 聊天 id
     * @param count 消息条数
     * @param lastMsgSeq 最后消息序列号
     * @param order 消息排序方式
     * @param noticeType 公告类型
     */
    @GET("api/v3/chats/{chatid}/notices")
    fun getChatNotices(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long, @Query("count") count: Int, @Query("last_msg_seq") lastMsgSeq: Long,
            @Query("order") order: Int, @Query("notice_type") noticeType: String?
    ): ApiResult<String?>?

    /**
     * 获取增量最近会话列表
     *
     * @param nextSeq 拉取的起始 seq
     * @param count  拉取会话的数量
     * @param order 会话 seq 排序方式
     */
    @GET("api/v3/recent/chats/delta")
    fun getRecentChatsDelta(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Query("next_seq") nextSeq: Long,
            @Query("count") count: Int,
            @Query("order") order: String?
    ): ApiResult<String?>?


    /**
     * 获取按 type 分页的事件列表
     *
     * @param type 事件类型
     * @param count  拉取事件的数量
     * @param chatId chat id
     * @param corpId 企业 id
     */
    @GET("api/v3/events")
    fun getEvents(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Query("type") type: Int,
            @Query("offset") offset: Long,
            @Query("count") count: Int,
            @Query("chat_id") chatId: Long,
            @Query("corp_id") corpId: Long,
            @Query("forward") forward: Boolean
    ): ApiResult<String?>?

    /**
     * 获取事件的最大 offset
     *
     * @param type 事件类型
     * @param chatId  chat id
     * @param corpId 企业 id
     */
    @GET("api/v3/events/max_offset")
    fun getEventsMaxOffset(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Query("type") type: Int,
            @Query("chat_id") chatId: Long,
            @Query("corp_id") corpId: Long
    ): ApiResult<String?>?

    /**
     * 获取单聊反诈信息
     */
    @GET("api/v1/chats/{chatid}/get_security_reminder")
    fun getSecurityReminder(
            @Header("Virtual-Identity-Token") authToken: String?,
            @Path("chatid") chatId: Long
    ): ApiResult<SingleChatFraudModel?>?

    /**
     * 登陆
     */
    @POST("api/v2/checkin?obtain_invalid_reason=true")
    @WNetLog
    fun checkIn(
        @Body body: CheckInResponse.Rep
    ): ApiResult<CheckInResponse?>?

    /**
     * 获取 force flash 版本
     */
    @GET("api/v3/chats/messages/force_flash_version")
    fun getForceFlashVersion(): ApiResult<String?>?

    companion object {
        // Shared instance that callers use, obtained from WWebServiceManager for this interface
        // when the companion object is first initialized. For example,
        // KIMHttpApiService.service.getToken(appKey, true) sends GET
        // api/v1/users/token?appkey=…&refresh=true.
        val service = WWebServiceManager.getOrCreateService(KIMHttpApiService::class.java)
    }
}
