/*
 * Declares the client contract of the messaging core. It covers session lifecycle, chat and
 * message queries, sending and forwarding, membership and settings changes, boxes, drafts, push
 * configuration and listener registration. Apart from the functions that take a listener handler
 * and the unregisterAll functions, every function is a suspend function, so callers need a
 * coroutine. Many calls carry a String-to-String map named ext or extraOptions, placed first in
 * some signatures and last in others. Each listener registration takes an optional NtpDisposeBag
 * and returns one, and each has a matching unregisterAll function with no arguments.
 */
package uniffi.kimcore

import uniffi.ffi.NtpDisposeBag
import uniffi.frame.NtpCredential
import uniffi.im_entity.ImBatchForwardResult
import uniffi.im_entity.ImBoxAction
import uniffi.im_entity.ImBoxInfo
import uniffi.im_entity.ImBoxType
import uniffi.im_entity.ImChat
import uniffi.im_entity.ImChatBoxInfo
import uniffi.im_entity.ImChatConfidentialSettingReq
import uniffi.im_entity.ImChatInfo
import uniffi.im_entity.ImChatListPage
import uniffi.im_entity.ImChatMember
import uniffi.im_entity.ImChatNotices
import uniffi.im_entity.ImChatPropsAction
import uniffi.im_entity.ImChatSettingReq
import uniffi.im_entity.ImDraft
import uniffi.im_entity.ImExternalSendProgress
import uniffi.im_entity.ImExternalSendResult
import uniffi.im_entity.ImGetForwardMergeMessagesResponse
import uniffi.im_entity.ImGetMessageListResponse
import uniffi.im_entity.ImGetMessageQuickRepliesResponse
import uniffi.im_entity.ImInviteResult
import uniffi.im_entity.ImMemberListQueryParams
import uniffi.im_entity.ImMemberRoleAction
import uniffi.im_entity.ImMessage
import uniffi.im_entity.ImMessageMemberReadType
import uniffi.im_entity.ImMessageReadMembersResponse
import uniffi.im_entity.ImMsgConfig
import uniffi.im_entity.ImNotice
import uniffi.im_entity.ImPreloadType
import uniffi.im_entity.ImPushConfig
import uniffi.im_entity.ImPushOperate
import uniffi.im_entity.ImPushSettingType
import uniffi.im_entity.ImPushSettings
import uniffi.im_entity.ImQueryOrder
import uniffi.im_entity.ImQuickReplyResponse
import uniffi.im_entity.ImRobotInfo
import uniffi.im_entity.ImSendMessageBody
import uniffi.im_entity.ImSendMessageOptions
import uniffi.im_entity.ImUpdateAvatarResponse
import uniffi.im_foreign_trait.AppCmdEventListener
import uniffi.im_foreign_trait.AssumerChatListEventListener
import uniffi.im_foreign_trait.BoxEventListener
import uniffi.im_foreign_trait.BoxListEventListener
import uniffi.im_foreign_trait.BroadcastEventListener
import uniffi.im_foreign_trait.ChatBoxChatListEventListener
import uniffi.im_foreign_trait.ChatInfoEventListener
import uniffi.im_foreign_trait.ChatListEventListener
import uniffi.im_foreign_trait.ChatMemberEventListener
import uniffi.im_foreign_trait.ChatPropEventListener
import uniffi.im_foreign_trait.ChatTagStreamEventListener
import uniffi.im_foreign_trait.DraftEventListener
import uniffi.im_foreign_trait.EventStreamEventListener
import uniffi.im_foreign_trait.ImRequestHeaderProvider
import uniffi.im_foreign_trait.MessageEventListener
import uniffi.im_foreign_trait.MessageSendDelegate
import uniffi.im_foreign_trait.MessageSendInterceptor
import uniffi.im_foreign_trait.MessageSyncEventListener
import uniffi.im_foreign_trait.PushSettingEventListener
import uniffi.im_foreign_trait.RecentChatGroupEventListener
import uniffi.im_foreign_trait.SessionLifecycleEventListener
import uniffi.im_foreign_trait.UserChatSettingEventListener
import uniffi.im_foreign_trait.UserMarkStreamEventListener
import uniffi.im_foreign_trait.WebsocketEventListener
import uniffi.network.NtpWebSocketStatus

/**
 * No member has a default body, so every implementation must supply each function, and adding a
 * function here breaks every implementer until it adds one too.
 */
interface ImClientInterface {
    /**
     * Takes the same NtpCredential type as switchIdentity; the signatures alone impose no order
     * among activate, connect, switchIdentity and deactivate.
     */
    suspend fun activate(credential: uniffi.frame.NtpCredential)

    /**
     * Differs from batchForwardMessage only by the trailing isPin flag; both return one
     * ImBatchForwardResult for the whole toChatIds list rather than one value per target chat.
     */
    suspend fun batchForwardMergeMessage(
        ext: Map<kotlin.String, kotlin.String>,
        fromChatId: kotlin.String,
        msgIds: List<kotlin.String>,
        toChatIds: List<kotlin.String>,
        isPin: kotlin.Boolean
    ): ImBatchForwardResult

    suspend fun batchForwardMessage(
        ext: Map<kotlin.String, kotlin.String>,
        fromChatId: kotlin.String,
        msgIds: List<kotlin.String>,
        toChatIds: List<kotlin.String>
    ): ImBatchForwardResult

    /**
     * The result list isn't tied by type to chatBoxIds in length or order, so match entries by the
     * ids they carry rather than by position.
     */
    suspend fun batchGetChatBoxInfo(ext: Map<kotlin.String, kotlin.String>, chatBoxIds: List<kotlin.String>): List<ImChatBoxInfo>

    /**
     * preloadTypes is nullable here and in preload, so null and an empty list are distinct inputs;
     * keep the two parameter lists in step when changing either.
     */
    suspend fun cancelPreload(ext: Map<kotlin.String, kotlin.String>, chatIds: List<kotlin.String>, preloadTypes: List<ImPreloadType>?)

    /**
     * Identifies the message by cid rather than msgId and returns a Boolean; its map is named
     * extraOptions, as in sendMessage, resendMessage and replaySentMessage.
     */
    suspend fun cancelSendMessage(extraOptions: Map<kotlin.String, kotlin.String>, chatId: kotlin.String, cid: kotlin.String): kotlin.Boolean

    /**
     * Box ids are Long here and in getBox and setBoxProps, but String for chatBoxId and in
     * setChatBoxProps, so the two id kinds are not interchangeable.
     */
    suspend fun clearBoxUnread(boxId: kotlin.Long)

    suspend fun clearChatMessages(ext: Map<kotlin.String, kotlin.String>, chatId: kotlin.String)

    /**
     * Takes chatId before ext while clearChatMessages takes ext first; because one is a String and
     * the other a Map, a swapped positional call fails to compile rather than misbehaving.
     */
    suspend fun clearChatUnread(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    suspend fun clearLocalMsgs(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    /**
     * Neither connect nor disconnect returns a value, so a caller that needs the resulting state
     * has to query it separately, for example with getConnectStatus.
     */
    suspend fun connect()

    /**
     * The nullable String means callers must handle a missing identity, whereas
     * currentIdentityProps returns a non-null map that can at most be empty.
     */
    suspend fun currentIdentity(): kotlin.String?

    suspend fun currentIdentityProps(): Map<kotlin.String, kotlin.String>

    suspend fun deactivate()

    /**
     * The parameter is backtick-quoted because val is a Kotlin keyword; a named-argument call has
     * to write it the same way.
     */
    suspend fun debugEchoI64(`val`: kotlin.Long): kotlin.Long

    /**
     * ImDebugI64Echo has no import, so it resolves from uniffi.kimcore itself.
     */
    suspend fun debugEchoI64Struct(`val`: ImDebugI64Echo): ImDebugI64Echo

    /**
     * Parameter and result are both nullable, so null passes through the signature as a value
     * distinct from every Long.
     */
    suspend fun debugEchoOptionalI64(`val`: kotlin.Long?): kotlin.Long?

    suspend fun debugEchoVecI64(vals: List<kotlin.Long>): List<kotlin.Long>

    /**
     * Inputs and result are signed 64-bit Long, so a sum outside Long.MIN_VALUE..Long.MAX_VALUE
     * can't be represented in the result type.
     */
    suspend fun debugSumI64(a: kotlin.Long, b: kotlin.Long): kotlin.Long

    /**
     * Draft calls take chatId first and ext last; setDraft puts content between them, and getDraft
     * returns a non-null ImDraft.
     */
    suspend fun deleteDraft(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    /**
     * Delete a local message by CID
     */
    suspend fun deleteLocalMessage(ext: Map<kotlin.String, kotlin.String>, chatId: kotlin.String, cid: kotlin.String)

    /**
     * chatId is nullable here, unlike in clearLocalMsgs and the other local deletes, while
     * beforeSeq is required.
     */
    suspend fun deleteLocalMessagesBefore(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String?,
        beforeSeq: kotlin.Long
    )

    /**
     * Delete a local message
     */
    suspend fun deleteLocalMsg(chatId: kotlin.String, originalMessage: ImMessage, ext: Map<kotlin.String, kotlin.String>)

    /**
     * Takes server message ids, while deleteLocalMessage takes a cid and deleteLocalMsg a whole
     * ImMessage; the three are separate entry points and none returns a value.
     */
    suspend fun deleteMessages(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgIds: List<kotlin.String>
    )

    /**
     * Counterpart of the suspend registerAssumer; unlike listener registration it involves no
     * NtpDisposeBag, so this call is the only way shown to undo it.
     */
    suspend fun deregisterAssumer(assumerId: kotlin.String)

    /**
     * Undoes registerBox by chatBoxId rather than through a dispose bag, mirroring
     * deregisterAssumer.
     */
    suspend fun deregisterBox(chatBoxId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    suspend fun disconnect()

    suspend fun dismissChat(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    suspend fun fakeTriggerNewMessage(ext: Map<kotlin.String, kotlin.String>, chatId: kotlin.String)

    /**
     * Returns a non-null ImChat, unlike getChatLocal's ImChat?, so absence can't be detected here
     * with a null check.
     */
    suspend fun fetchRemoteChat(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImChat

    /**
     * sortType is a plain Int rather than an enum, so the compiler doesn't restrict its values.
     */
    suspend fun fetchRemoteChatsBatch(
        chatIds: List<kotlin.String>,
        sortType: kotlin.Int,
        ext: Map<kotlin.String, kotlin.String>
    ): List<ImChat>

    /**
     * Shares the maxSeq, count, ext parameters and ImChatListPage result with the helpdesk,
     * special-follow and teamspace fetches, so paging code written for one fits the others.
     */
    suspend fun fetchRemoteDocChats(
        maxSeq: kotlin.Long,
        count: kotlin.Int,
        ext: Map<kotlin.String, kotlin.String>
    ): ImChatListPage

    suspend fun fetchRemoteHelpdeskChats(
        maxSeq: kotlin.Long,
        count: kotlin.Int,
        ext: Map<kotlin.String, kotlin.String>
    ): ImChatListPage

    suspend fun fetchRemoteSpecialFollowChats(
        maxSeq: kotlin.Long,
        count: kotlin.Int,
        ext: Map<kotlin.String, kotlin.String>
    ): ImChatListPage

    suspend fun fetchRemoteTeamspaceChats(
        maxSeq: kotlin.Long,
        count: kotlin.Int,
        ext: Map<kotlin.String, kotlin.String>
    ): ImChatListPage

    suspend fun focusChat(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    /**
     * Unlike batchForwardMessage, forwards one msgId to one toChatId, accepts optional notices,
     * msgConfig and pushConfig, and returns an ImMessage instead of a batch result.
     */
    suspend fun forwardMessage(
        ext: Map<kotlin.String, kotlin.String>,
        fromChatId: kotlin.String,
        msgId: kotlin.String,
        toChatId: kotlin.String,
        notices: List<ImNotice>?,
        msgConfig: ImMsgConfig?,
        pushConfig: ImPushConfig?
    ): ImMessage

    suspend fun getAllDrafts(ext: Map<kotlin.String, kotlin.String>): List<ImDraft>

    /**
     * forceRefresh is required, so each caller chooses explicitly; getBoxList takes neither a flag
     * nor an ext map.
     */
    suspend fun getBox(boxId: kotlin.Long, forceRefresh: kotlin.Boolean): ImBoxInfo

    suspend fun getBoxList(): List<ImBoxInfo>

    suspend fun getChatBoxInfo(ext: Map<kotlin.String, kotlin.String>, chatBoxId: kotlin.String): ImChatBoxInfo

    suspend fun getChatLocal(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImChat?

    suspend fun getChatMemberList(
        chatId: kotlin.String,
        params: ImMemberListQueryParams,
        ext: Map<kotlin.String, kotlin.String>
    ): List<ImChatMember>

    /**
     * Selects members by userIds, whereas getChatMemberList selects through
     * ImMemberListQueryParams; both return List<ImChatMember>.
     */
    suspend fun getChatMembersInfo(
        chatId: kotlin.String,
        userIds: List<kotlin.String>,
        ext: Map<kotlin.String, kotlin.String>
    ): List<ImChatMember>

    /**
     * order is an Int here but ImQueryOrder in getMessageList and getMessageQuickReplies, so the
     * two ordering parameters don't convert into each other.
     */
    suspend fun getChatNotices(
        chatId: kotlin.String,
        noticeType: List<kotlin.String>,
        lastMsgSeq: kotlin.Long,
        count: kotlin.Int,
        order: kotlin.Int,
        ext: Map<kotlin.String, kotlin.String>
    ): ImChatNotices

    suspend fun getChatsInfo(chatIds: List<kotlin.String>, ext: Map<kotlin.String, kotlin.String>): List<ImChatInfo>

    /**
     * Get current connection status
     */
    suspend fun getConnectStatus(): NtpWebSocketStatus

    suspend fun getDraft(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImDraft

    /**
     * Takes a count, while loadMoreChats and hasMoreChats take only ext and resetChatsLoadStatus
     * likewise; no paging position is passed between them by the caller.
     */
    suspend fun getFirstPageChatList(count: kotlin.Int, ext: Map<kotlin.String, kotlin.String>): List<ImChat>

    /**
     * count is a Long here, an Int in most other paged calls and a UInt in getLatestMessages and
     * getMessageList; nextMsgId is a non-null String.
     */
    suspend fun getForwardMergeMessage(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String,
        count: kotlin.Long,
        nextMsgId: kotlin.String,
        isPin: kotlin.Boolean
    ): ImGetForwardMergeMessagesResponse

    /**
     * count is an unsigned UInt, so negative values are excluded by the type; beforeSeq is
     * optional while includeDeleted must always be given.
     */
    suspend fun getLatestMessages(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        count: kotlin.UInt,
        includeDeleted: kotlin.Boolean,
        beforeSeq: kotlin.Long?
    ): List<ImMessage>

    suspend fun getLoadedChatList(ext: Map<kotlin.String, kotlin.String>): List<ImChat>

    /**
     * Returns ImMessage? while getLocalMessageById returns a non-null ImMessage, so only the cid
     * lookup can report absence as null.
     */
    suspend fun getLocalMessageByCid(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        cid: kotlin.String
    ): ImMessage?

    suspend fun getLocalMessageById(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String
    ): ImMessage

    /**
     * The chatId and appId local lookups and getRemoteRobotInfo all return a non-null ImRobotInfo.
     */
    suspend fun getLocalRobotInfo(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImRobotInfo

    suspend fun getLocalRobotInfoByAppId(appId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImRobotInfo

    /**
     * Single-id form beside getMessages, which takes a list of msgIds and returns a list.
     */
    suspend fun getMessage(ext: Map<kotlin.String, kotlin.String>, chatId: kotlin.String, msgId: kotlin.String): ImMessage

    /**
     * Get message list (paginated query)
     *
     * # Parameters
     * - seq: Start sequence number
     * - order: Query direction
     * - count: Number of messages to fetch
     */
    suspend fun getMessageList(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        seq: kotlin.Long,
        order: ImQueryOrder,
        count: kotlin.UInt
    ): ImGetMessageListResponse

    /**
     * replyId and nextId are Long while count is Int; order uses ImQueryOrder as in
     * getMessageList.
     */
    suspend fun getMessageQuickReplies(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String,
        replyId: kotlin.Long,
        nextId: kotlin.Long,
        count: kotlin.Int,
        order: ImQueryOrder
    ): ImGetMessageQuickRepliesResponse

    /**
     * Pages with Int count and offset and a typed readType, unlike the seq-based message paging.
     */
    suspend fun getMessageReadMembers(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String,
        readType: ImMessageMemberReadType,
        count: kotlin.Int,
        offset: kotlin.Int
    ): ImMessageReadMembersResponse

    suspend fun getMessages(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgIds: List<kotlin.String>
    ): List<ImMessage>

    /**
     * Pages by a Long offset and Int count and, like updatePushSetting, takes no ext map.
     */
    suspend fun getPushSetting(offset: kotlin.Long, count: kotlin.Int): ImPushSettings

    /**
     * Has the same parameters and result as getChatBoxInfo, so calling one in place of the other
     * compiles without error.
     */
    suspend fun getRemoteChatBoxInfo(ext: Map<kotlin.String, kotlin.String>, chatBoxId: kotlin.String): ImChatBoxInfo

    suspend fun getRemoteRobotInfo(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImRobotInfo

    suspend fun hasMoreChats(ext: Map<kotlin.String, kotlin.String>): kotlin.Boolean

    suspend fun instanceRef(): kotlin.String

    /**
     * Returns an ImInviteResult, while removeMembers, with identical parameters, returns nothing.
     */
    suspend fun inviteMembers(
        chatId: kotlin.String,
        userIds: List<kotlin.String>,
        ext: Map<kotlin.String, kotlin.String>
    ): ImInviteResult

    /**
     * method is a free-form String and body and result are raw bytes, so neither the method name
     * nor the byte layout is checked by the compiler.
     */
    suspend fun invokeRaw(method: kotlin.String, body: kotlin.ByteArray): kotlin.ByteArray

    /**
     * Check whether activated
     */
    suspend fun isActivated(): kotlin.Boolean

    suspend fun loadMoreChats(ext: Map<kotlin.String, kotlin.String>): kotlin.Boolean

    /**
     * state is a plain Int and replyCid a required String; replyId has the same Long type as in
     * getMessageQuickReplies.
     */
    suspend fun messageQuickReply(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String,
        replyId: kotlin.Long,
        state: kotlin.Int,
        replyCid: kotlin.String
    ): ImQuickReplyResponse

    /**
     * onAppBackground and onAppForeground take no arguments, and nothing in the interface forces
     * them to alternate.
     */
    suspend fun onAppBackground()

    suspend fun onAppForeground()

    suspend fun preload(
        ext: Map<kotlin.String, kotlin.String>,
        chatIds: List<kotlin.String>,
        preloadTypes: List<ImPreloadType>?
    )

    suspend fun quitChat(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    suspend fun rebuildSearchIndex(ext: Map<kotlin.String, kotlin.String>)

    /**
     * Returns an ImMessage, unlike deleteMessages, which returns nothing.
     */
    suspend fun recallMessage(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String
    ): ImMessage

    /**
     * Not a suspend function, like every listener registration here, so it can be called outside a
     * coroutine; since the returned non-null NtpDisposeBag has the parameter's type, it can be
     * passed into later registrations.
     */
    fun registerAppCmdEvent(handler: AppCmdEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    suspend fun registerAssumer(assumerId: kotlin.String)

    fun registerAssumerChatListEvent(
        handler: AssumerChatListEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    suspend fun registerBox(chatBoxId: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    fun registerBoxEvent(handler: BoxEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerBoxListEvent(handler: BoxListEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerBroadcastEvent(handler: BroadcastEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerChatBoxChatListEvent(
        handler: ChatBoxChatListEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerChatInfoEvent(handler: ChatInfoEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerChatListEvent(handler: ChatListEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerChatMemberEvent(handler: ChatMemberEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerChatPropEvent(handler: ChatPropEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerChatTagStreamEvent(
        handler: ChatTagStreamEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerDraftEvent(handler: DraftEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerEventStreamEvent(
        handler: EventStreamEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerMessageEvent(handler: MessageEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerMessageSendDelegate(handler: MessageSendDelegate, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerMessageSendInterceptor(
        handler: MessageSendInterceptor,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerMessageSyncEvent(handler: MessageSyncEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerPushSettingEvent(handler: PushSettingEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    fun registerRecentChatGroupEvent(
        handler: RecentChatGroupEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    /**
     * The header provider is registered with the same bag pattern as the event listeners and
     * removed in bulk by unregisterAllRequestHeaderProvider.
     */
    fun registerRequestHeaderProvider(
        handler: ImRequestHeaderProvider,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerSessionLifecycleEvent(
        handler: SessionLifecycleEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerUserChatSettingEvent(
        handler: UserChatSettingEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerUserMarkStreamEvent(
        handler: UserMarkStreamEventListener,
        bag: NtpDisposeBag?
    ): NtpDisposeBag

    fun registerWebsocketEvent(handler: WebsocketEventListener, bag: NtpDisposeBag?): NtpDisposeBag

    suspend fun removeMembers(
        chatId: kotlin.String,
        userIds: List<kotlin.String>,
        ext: Map<kotlin.String, kotlin.String>
    )

    /**
     * Identifies the message by cid with extraOptions first, as resendMessage and
     * cancelSendMessage do.
     */
    suspend fun replaySentMessage(extraOptions: Map<kotlin.String, kotlin.String>, chatId: kotlin.String, cid: kotlin.String)

    /**
     * Takes neither chatId nor ext, so the single ImExternalSendProgress value is its only input;
     * reportSendResult has the same shape.
     */
    suspend fun reportSendProgress(progress: ImExternalSendProgress)

    suspend fun reportSendResult(result: ImExternalSendResult)

    /**
     * body is nullable here, while sendMessage requires one.
     */
    suspend fun resendMessage(
        extraOptions: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        cid: kotlin.String,
        body: ImSendMessageBody?
    )

    suspend fun resetChatsLoadStatus(ext: Map<kotlin.String, kotlin.String>)

    /**
     * limit and offset are Long rather than the Int counts of most paged calls; chatType is an
     * optional Int.
     */
    suspend fun searchChat(
        keyword: kotlin.String,
        chatType: kotlin.Int?,
        limit: kotlin.Long,
        offset: kotlin.Long,
        ext: Map<kotlin.String, kotlin.String>
    ): List<ImChat>

    suspend fun searchFirstMsg(chatId: kotlin.String, ext: Map<kotlin.String, kotlin.String>): ImMessage?

    suspend fun searchMessage(
        keyword: kotlin.String,
        chatId: kotlin.String?,
        messageTypes: List<kotlin.String>?,
        customTypes: List<kotlin.String>?,
        sender: kotlin.String?,
        timeFrom: kotlin.Long?,
        timeTo: kotlin.Long?,
        limit: kotlin.Long,
        offset: kotlin.Long,
        ext: Map<kotlin.String, kotlin.String>
    ): List<ImMessage>

    /**
     * body is required while replyMsgId and options are optional; it returns an ImMessage, whereas
     * resendMessage and replaySentMessage return nothing.
     */
    suspend fun sendMessage(
        extraOptions: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        body: ImSendMessageBody,
        replyMsgId: kotlin.String?,
        options: ImSendMessageOptions?
    ): ImMessage

    /**
     * Uses ImBoxAction with a Long boxId, while setChatBoxProps uses ImChatPropsAction with an
     * ImBoxType and a String boxId.
     */
    suspend fun setBoxProps(boxId: kotlin.Long, action: ImBoxAction)

    suspend fun setChatBoxProps(
        ext: Map<kotlin.String, kotlin.String>,
        boxType: ImBoxType,
        boxId: kotlin.String,
        action: ImChatPropsAction
    )

    /**
     * Shares the ImChatPropsAction type with setChatBoxProps.
     */
    suspend fun setChatProps(
        chatId: kotlin.String,
        action: ImChatPropsAction,
        ext: Map<kotlin.String, kotlin.String>
    )

    suspend fun setDraft(chatId: kotlin.String, content: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    /**
     * disableUserIds and enableUserIds have the same type, so swapping them compiles; a call that
     * changes only one side still has to supply a list for the other.
     */
    suspend fun setMemberMute(
        chatId: kotlin.String,
        disableUserIds: List<kotlin.String>,
        enableUserIds: List<kotlin.String>,
        ext: Map<kotlin.String, kotlin.String>
    )

    /**
     * channelType and token are both Strings, so the compiler won't catch them swapped; badgeClass
     * is the only optional parameter, and unregisterPushToken takes none.
     */
    suspend fun setPushToken(
        channelType: kotlin.String,
        token: kotlin.String,
        isVoip: kotlin.Boolean,
        badgeClass: kotlin.String?
    )

    /**
     * durationMs is a Long in all three lag functions; simulateRepeatedLag adds an unsigned UInt
     * count.
     */
    suspend fun simulateConcurrentRuntimeLag(durationMs: kotlin.Long)

    suspend fun simulateCoreRuntimeLag(durationMs: kotlin.Long)

    suspend fun simulateRepeatedLag(count: kotlin.UInt, durationMs: kotlin.Long)

    suspend fun storageType(): kotlin.String

    suspend fun switchIdentity(credential: uniffi.frame.NtpCredential)

    suspend fun switchTeamspaceBox(isOn: kotlin.Boolean)

    /**
     * posList is a List<Long> and newestMessageVisible a required flag.
     */
    suspend fun syncVisibleRange(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        posList: List<kotlin.Long>,
        newestMessageVisible: kotlin.Boolean
    )

    /**
     * Returns a Long and takes no chatId or ext.
     */
    suspend fun totalUnreadCount(): kotlin.Long

    /**
     * Takes no handler or bag, so it can't target a single registration; removing everything at
     * once is the only form offered for each listener kind.
     */
    fun unregisterAllAppCmdEvent()

    fun unregisterAllAssumerChatListEvent()

    fun unregisterAllBoxEvent()

    fun unregisterAllBoxListEvent()

    fun unregisterAllBroadcastEvent()

    fun unregisterAllChatBoxChatListEvent()

    fun unregisterAllChatInfoEvent()

    fun unregisterAllChatListEvent()

    fun unregisterAllChatMemberEvent()

    fun unregisterAllChatPropEvent()

    fun unregisterAllChatTagStreamEvent()

    fun unregisterAllDraftEvent()

    fun unregisterAllEventStreamEvent()

    fun unregisterAllMessageEvent()

    fun unregisterAllMessageSendDelegate()

    fun unregisterAllMessageSendInterceptor()

    fun unregisterAllMessageSyncEvent()

    fun unregisterAllPushSettingEvent()

    fun unregisterAllRecentChatGroupEvent()

    fun unregisterAllRequestHeaderProvider()

    fun unregisterAllSessionLifecycleEvent()

    fun unregisterAllUserChatSettingEvent()

    fun unregisterAllUserMarkStreamEvent()

    fun unregisterAllWebsocketEvent()

    suspend fun unregisterPushToken()

    /**
     * ext and actions are both Map<String, String>, so passing them in the wrong order compiles.
     */
    suspend fun updateCardMessageAction(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgId: kotlin.String,
        actions: Map<kotlin.String, kotlin.String>
    )

    /**
     * Takes the image as a String path rather than bytes and returns an ImUpdateAvatarResponse.
     */
    suspend fun updateChatAvatar(
        chatId: kotlin.String,
        imagePath: kotlin.String,
        ext: Map<kotlin.String, kotlin.String>
    ): ImUpdateAvatarResponse

    suspend fun updateChatSettings(
        chatId: kotlin.String,
        settings: ImChatSettingReq,
        ext: Map<kotlin.String, kotlin.String>
    )

    /**
     * Same chatId, settings, ext shape as updateChatSettings but with
     * ImChatConfidentialSettingReq.
     */
    suspend fun updateConfidential(
        chatId: kotlin.String,
        settings: ImChatConfidentialSettingReq,
        ext: Map<kotlin.String, kotlin.String>
    )

    suspend fun updateGroupNickname(chatId: kotlin.String, nickname: kotlin.String, ext: Map<kotlin.String, kotlin.String>)

    /**
     * Changes one userId per call, unlike the list-based member calls.
     */
    suspend fun updateMemberRole(
        chatId: kotlin.String,
        userId: kotlin.String,
        action: ImMemberRoleAction,
        ext: Map<kotlin.String, kotlin.String>
    )

    suspend fun updateMessageReadStatus(
        ext: Map<kotlin.String, kotlin.String>,
        chatId: kotlin.String,
        msgIds: List<kotlin.String>
    )

    /**
     * cfgKey is a free String beside the typed settingType and operate, and like getPushSetting
     * the call takes no ext.
     */
    suspend fun updatePushSetting(
        settingType: ImPushSettingType,
        cfgKey: kotlin.String,
        operate: ImPushOperate
    )

    suspend fun updateRobotBoxState(isEnabled: kotlin.Boolean)


    /**
     * Empty, but it gives the interface a Companion, so extension functions declared on
     * ImClientInterface.Companion can be called through the interface name.
     */
    companion object
}
