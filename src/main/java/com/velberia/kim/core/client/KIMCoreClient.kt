/*
 * Exposes the messaging SDK's public API for chats, messages, boxes, media uploads, contacts, push
 * settings, drafts and unread counters. Each call is forwarded to the provider or core service
 * from KIMDependencies, or to a PushRepository. Most methods first validate their arguments and
 * answer "ParamError", then use ensureConnected to require a cached app key and business user id,
 * answering "ConnectFirst" otherwise. Repository failures arrive as CommonResult and become
 * ErrorCode via ErrorCode.create, and models such as KIMChat or KIMBoxInfo are wrapped into
 * KIMCore types. Some calls hop to KIMThreadManager executors, and successful draft writes are
 * broadcast to registered draft listeners.
 */
package com.velberia.kim.core.client

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.velberia.kim.core.Constant
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMDependencyProvider
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.BoxType
import com.velberia.kim.core.api.ChatType
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreBox
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.KIMCoreChatInfo
import com.velberia.kim.core.api.KIMCoreChatMember
import com.velberia.kim.core.api.KIMCoreChatMeta
import com.velberia.kim.core.api.KIMCoreChatNotices
import com.velberia.kim.core.api.KIMCoreChatPageParam
import com.velberia.kim.core.api.KIMCoreChats
import com.velberia.kim.core.api.KIMCoreContacts
import com.velberia.kim.core.api.KIMCoreGlobalConfig
import com.velberia.kim.core.api.KIMCoreMergeMessages
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.KIMCoreMessageContentFactory
import com.velberia.kim.core.api.KIMCoreMoreChats
import com.velberia.kim.core.api.KIMCorePushSetting
import com.velberia.kim.core.api.KIMCoreQuickReplyRequest
import com.velberia.kim.core.api.callback.IMediaUploadCallback
import com.velberia.kim.core.api.callback.IOperationCallback
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.api.callback.ISendMediaMessageCallback
import com.velberia.kim.core.api.callback.ISendMessageCallback
import com.velberia.kim.core.api.callback.OnDraftChangeListener
import com.velberia.kim.core.api.config.ICustomMessageSenderFactory
import com.velberia.kim.core.api.content.KIMCoreMergeForwardMessage
import com.velberia.kim.core.api.content.KIMCorePicTextMessage
import com.velberia.kim.core.api.utils.KIMCoreChatCondition
import com.velberia.kim.core.api.utils.LiveObserver
import com.velberia.kim.core.client.pending.PendingTaskManager
import com.velberia.kim.core.client.pending.tasks.MsgReadStatusPendingTask
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.model.KIMChat
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.repository.CustomSenderHandler
import com.velberia.kim.core.repository.PushRepository
import com.velberia.kim.core.repository.callback.IResultCallback as RepositoryCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.PushSetting
import com.velberia.kim.core.utils.KIMAppRuntime
import com.velberia.kim.core.utils.KIMChatConditionUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import java.io.File

/**
 * The constructor is internal, so instances come only from inside this module, and every
 * construction runs the init block below and calls KIMDependencies.init again.
 */
@SuppressLint("WlogSensitiveDetectorError")
class KIMCoreClient internal constructor() {

    /**
     * KIMDependencies.init must run before any method here, since every request reaches the
     * provider or core service through KIMDependencies. Kotlin runs init blocks and property
     * initializers in declaration order, so this happens before the two fields below are created.
     */
    init {
        // 初始化依赖注入
        KIMDependencies.init(KIMAppRuntime.getApplication(), KIMDependencyProvider(KIMAppRuntime.getApplication()))
    }

    /**
     * Holds the OnDraftChangeListener set that notifyDraftChanged walks, filled by
     * addDraftChangeListener and emptied by removeDraftChangeListener.
     */
    private val draftChangeListener = LiveObserver<OnDraftChangeListener>()

    /**
     * Owned by this client and used only by the three push-setting methods; unlike every other
     * request it is not obtained from KIMDependencies.
     */
    private val pushRepository = PushRepository()

    /**
     * 逐条转发消息
     * @param param 转发参数
     * @param callback 转发结果回调
     */
    fun forwardOneByOneMessage(param: KIMCoreMessage.KIMCoreForwardParam, callback: IResultCallback<KIMCoreMergeForwardMessage.ForwardResult?>?) {
        // Validation happens before the login check, so a bad parameter yields "ParamError" even
        // when no app key is cached. A null or empty source chat id or message id list, or an
        // empty target chat list, is rejected.
        if (param.chatId.isNullOrEmpty() || param.msgIds.isNullOrEmpty() || param.toChatIds.isEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        // ensureConnected has already sent "ConnectFirst" to the callback when it returns false,
        // so the method must return at once and the service is never reached without cached login
        // data.
        if (!ensureConnected(callback)) return

        WLog.info(TAG, "forwardOneByOneMessage")
        // The service answers with a list, but only its first element reaches the caller, and a
        // null or empty list is delivered as null. Both outcomes go through deliverResult and
        // deliverError, so the caller's callback runs on the main executor rather than on the
        // service's thread.
        KIMDependencies.getCoreService().forwardOneByOne(
            param.assumerId, param.chatId, param.msgIds, param.toChatIds,
            object : IResultCallback<MutableList<KIMCoreMergeForwardMessage.ForwardResult>?> {
                override fun onSuccess(data: MutableList<KIMCoreMergeForwardMessage.ForwardResult>?) {
                    deliverResult(callback, data?.getOrNull(0))
                }

                override fun onError(errorCode: ErrorCode) {
                    deliverError(callback, errorCode)
                }
            }
        )
    }

    /**
     * 查找与指定用户的单聊会话
     * @param userId 对方用户id
     * @param callback  callback
     */
    fun findP2PChat(assumerId: String, userId: String, callback: IResultCallback<KIMCoreChat>?) {
        if (!ensureConnected(callback)) return
        WLog.info(TAG, "findP2PChat id:${userId} assumer:$assumerId begin Thread:${Thread.currentThread()}")
        // The label passed alongside the callback repeats the ids written in the begin log above,
        // so both entries can be matched.
        KIMDependencies.getProvider().findP2PChat(assumerId, userId, InnerChatCallback(callback, "findP2PChat id:${userId} assumer:$assumerId"))
    }

    /**
     * 通过会话ID获取会话实例
     * @param chatId 会话ID
     * @param callback 获取会话结果回调
     */
    fun getChat(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChat>?) {
        if (!ensureConnected(callback)) return

        // The chat is looked up for the current business uid from KIMLoginDataCache, which
        // ensureConnected has just confirmed is non-empty, together with the assumer id the caller
        // supplied.
        val userId = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getChat chat:$chatId assumer:$assumerId id:$userId begin Thread: ${Thread.currentThread()}")
        KIMDependencies.getProvider().getChat(assumerId, userId, chatId, InnerChatCallback(callback, "getChat chat:${chatId} assumer:$assumerId id:$userId"))
    }

    /**
     * 从云端获取会话
     * @param chatId 会话ID
     * @param callback 获取会话结果回调
     */
    fun getChatFromCloud(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChat>?) {
        if (!ensureConnected(callback)) return

        // The same tag names the executor task and the InnerChatCallback, so queued work and its
        // result carry one label.
        val tag = "getChatFromCloud:$chatId assume:$assumerId"
        WLog.info(TAG, "getChatFromCloud chat:$chatId assumer:$assumerId begin Thread: ${Thread.currentThread()}")
        // The cloud fetch is started on the cached executor, so this method returns before the
        // request starts and the callback is reached from that worker path rather than the
        // caller's thread. If the executor reference is null the block is skipped and no answer
        // arrives.
        KIMThreadManager.getInstance().cachedExecutor?.execute(tag) {
            KIMDependencies.getProvider().getChatFromCloud(assumerId, chatId, InnerChatCallback(callback, tag))
        }
    }

    /**
     * 根据会话信息获取反诈信息
     * @param chatId 会话id
     * @param targetUserId 对方用户id
     * @param callback
     */
    fun getSingleChaFraudInfo(assumerId: String, chatId: String, targetUserId: String, callback: IResultCallback<String?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getSingleChaFraudInfo begin Thread: ${Thread.currentThread()}")
        // Repository callbacks carry a nullable CommonResult on failure; ErrorCode.create turns it
        // into the ErrorCode that IResultCallback expects. Both outcomes are forwarded on whatever
        // thread the provider calls back on, with no switch to the main executor.
        KIMDependencies.getProvider().getSingleChatFraudInfo(assumerId, chatId, targetUserId, object : RepositoryCallback<String?> {
            override fun onSuccess(result: String?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }

        })
    }

    /**
     * 从云端获取会话信息
     */
    fun getChatInfoFromCloud(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChatInfo?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatInfoFromCloud begin Thread: ${Thread.currentThread()}")
        // The repository-to-caller conversion is left to InnerCommonCallback here, which also
        // receives a label naming the chat.
        KIMDependencies.getProvider().getChatInfoFromCloud(assumerId, chatId, InnerCommonCallback(callback, "getChatInfoFromCloud chat:${chatId}"))
    }

    /**
     * 获取会话成员数量和群头像
     */
    fun getChatMetaInfo(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChatMeta?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatMetaInfo begin Thread: ${Thread.currentThread()}")
        // A provider error is passed on as onSuccess(null), so once the login check has passed the
        // caller receives null instead of onError and must treat null as no meta data.
        KIMDependencies.getProvider().getChatMetaInfo(assumerId, chatId, object : RepositoryCallback<KIMCoreChatMeta?> {
            override fun onSuccess(result: KIMCoreChatMeta?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onSuccess(null)
            }

        })
    }

    /**
     * 变更会话属性
     */
    fun setChatProps(assumerId: String, action: String?, props: String?, callback: IResultCallback<Boolean?>?) {
        // Both the action and the props string must be non-empty; otherwise "ParamError" is
        // reported before the login check.
        if (props.isNullOrEmpty() || action.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "setChatProps assumer:$assumerId action:$action Thread: ${Thread.currentThread()}")
        // The business uid from the login cache is sent to the provider along with the assumer id.
        val userId = KIMLoginDataCache.getBizUid()
        KIMDependencies.getProvider().setChatProps(assumerId, userId, action, props, object : RepositoryCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }

        })
    }

    /**
     * 设置草稿
     * @param chatId 会话id
     * @param draft 草稿内容
     */
    fun setDraft(assumerId: String, chatId: String?, draft: String?, callback: IResultCallback<Boolean?>?) {
        // An empty draft is rejected here, so removing a draft has to go through clearDraft.
        if (chatId.isNullOrEmpty() || draft.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return
        WLog.info(TAG, "setDraft $draft Thread:${Thread.currentThread()}")

        KIMDependencies.getProvider().setDraft(
            assumerId, chatId, draft,
            object : RepositoryCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    // Listeners are told about the new draft before the caller's result is queued,
                    // and synchronously on the provider's callback thread; only the caller's
                    // result is moved to the main executor by deliverResult. A failure notifies no
                    // listener.
                    notifyDraftChanged(assumerId, chatId, draft)
                    deliverResult(callback, result)
                }

                override fun onError(result: CommonResult?) {
                    deliverError(callback, ErrorCode.create(result))
                }

            }
        )
    }

    /**
     * 获取草稿
     * @param chatId 会话id
     */
    fun getDraft(assumerId: String, chatId: String?, callback: IResultCallback<String?>?) {
        if (chatId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getDraft Thread:${Thread.currentThread()}")
        // As in getChatMetaInfo, a provider failure becomes onSuccess(null), so a missing draft
        // and a failed read look the same to the caller.
        KIMDependencies.getProvider().getDraft(assumerId, chatId, object : RepositoryCallback<String?> {
            override fun onSuccess(result: String?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onSuccess(null)
            }

        })
    }

    /**
     * 清除草稿
     * @param chatId 会话id
     */
    fun clearDraft(assumerId: String, chatId: String?, callback: IResultCallback<Boolean?>?) {
        if (chatId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "clearDraft Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().clearDraft(assumerId, chatId, object : RepositoryCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                // Listeners receive "" as the new draft through the same notify path setDraft
                // uses, and only on success, before the result is posted to the main executor.
                notifyDraftChanged(assumerId, chatId, "")
                deliverResult(callback, result)
            }

            override fun onError(result: CommonResult?) {
                deliverError(callback, ErrorCode.create(result))
            }

        })
    }

    /**
     * 获取会话信息
     */
    fun getChatInfo(chatId: String, callback: IResultCallback<KIMCoreChatInfo?>?) {

        // Unlike most chat lookups this one takes no assumer id; only the chat id is sent to the
        // provider.
        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatInfo begin Thread: ${Thread.currentThread()}")
        KIMDependencies.getProvider().getChatInfo(chatId, InnerCommonCallback(callback, "getChatInfo chat:${chatId}"))
    }

    /**
     * 拉取会话列表
     */
    fun getChatList(assumerId: String, callback: IResultCallback<List<KIMCoreChat>>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatList begin assumer: ${assumerId} Thread:${Thread.currentThread()}")
        // Delegates with count 0 and lastSequence 0, the values the paging documentation gives for
        // a first call; the login check therefore runs twice, here and again in getChatListPage.
        getChatListPage(assumerId, 0, 0, callback)
    }

    /**
     * 分页拉取会话列表
     * @param assumerId 自己的id
     * @param count 拉取数量
     * @param lastSequence 第一次传0,后续所有回调的时序的最小值
     */
    fun getChatListPage(assumerId: String, count: Int, lastSequence: Long, callback: IResultCallback<List<KIMCoreChat>>?) {

        if (!ensureConnected(callback)) return
        // The business uid comes from the login cache. The literal true sent to the provider is
        // the only difference from getChatListAll, which sends count 0, sequence 0 and false; for
        // example getChatList("a", cb) and getChatListPage("a", 0, 0, cb) make the identical
        // provider call.
        val id = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getChatList assumer:${assumerId} id:${id} begin count:${count} timeStamp:$lastSequence Thread: ${Thread.currentThread()}")

        KIMDependencies.getProvider().getChatListPage(assumerId, id, count, lastSequence, true, InnerChatListCallback(callback))
    }

    /**
     * 获取所有会话列表
     */
    fun getChatListAll(assumerId: String, callback: IResultCallback<List<KIMCoreChat>>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatListAll begin Thread: ${Thread.currentThread()}")
        val userId = KIMLoginDataCache.getBizUid()
        KIMDependencies.getProvider().getChatListPage(assumerId, userId, 0, 0, false, InnerChatListCallback(callback))
    }

    /**
     * 拉取盒子内在时间戳之后更新的会话列表
     */
    fun getChatListByTimestamp(assumerId: String, boxType: Int, ts: Long, callback: IResultCallback<List<KIMCoreChat>>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatListByTimestamp begin boxType:$boxType ts:$ts Thread: ${Thread.currentThread()}")
        val userId = KIMLoginDataCache.getBizUid()
        // Box type and timestamp are passed straight through; neither value is range-checked here.
        KIMDependencies.getProvider().getChatListByBoxAfter(assumerId, userId, boxType, ts, InnerChatListCallback(callback))
    }

    /**
     * 根据会话类型获取会话列表
     */
    fun getChatListByType(assumerId: String, chatTypes: List<ChatType>, callback: IResultCallback<List<KIMCoreChat>>?) {

        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getChatListByType begin Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().getChatListByType(assumerId, userId, chatTypes, InnerChatListCallback(callback))
    }

    /**
     * 根据会话id批量获取会话
     */
    fun getBatchChat(assumerId: String, chatIds: List<String>, callback: IResultCallback<List<KIMCoreChat>?>?) {

        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getBatchChat begin Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().getBatchChat(assumerId, userId, chatIds, object : RepositoryCallback<List<KIMChat>?> {
            override fun onSuccess(result: List<KIMChat>?) {
                // Each KIMChat is wrapped into a KIMCoreChat; a null list from the provider stays
                // null instead of becoming empty.
                callback?.onSuccess(result?.map { KIMCoreChat(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 从本地缓存中获取会话
     */
    fun getAllChatListByCache(assumerId: String, condition: KIMCoreChatCondition?, callback: IResultCallback<List<KIMCoreChat>?>?) {

        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        val tag = "getAllChatListByCache:id:$userId assumer:$assumerId"
        // be is captured before the task is queued, so the cost logged at the end includes time
        // spent waiting in the disk executor.
        val be = System.currentTimeMillis()
        // All work runs on the disk-read executor, so the callback fires on that worker thread. A
        // non-empty assumer id uses the provider's condition query; an empty one clears the
        // provider's chat cache for the current uid and then reads the cache whole or filtered.
        // Example: assumerId "" with a null condition returns getAllChats() after the clear.
        KIMThreadManager.getInstance().diskReadExecutor?.execute(tag) {
            if (assumerId.isNotEmpty()) {
                val chatList = queryChatsByCondition(assumerId, condition)
                callback?.onSuccess(chatList)
                return@execute
            }
            // Clearing comes first and on the same worker, so the getChatListCache() read that
            // follows sees the cache state left by clearChatCache for this uid.
            KIMDependencies.getProvider().clearChatCache(userId)
            val allChatList = if (condition == null) {
                KIMDependencies.getProvider().getChatListCache().getAllChats()
            } else {
                // A chat is kept when KIMChatConditionUtil.matchesChatModel reports that it
                // matches the condition; no sorting or limiting is applied here.
                KIMDependencies.getProvider().getChatListCache().filterChats { KIMChatConditionUtil.matchesChatModel(condition, it) }
            }
            callback?.onSuccess(allChatList)
            WLog.info(TAG, "$tag finish size:${allChatList.size} cost:${System.currentTimeMillis() - be}")
        }
    }

    @WorkerThread
    private fun queryChatsByCondition(assumerId: String, condition: KIMCoreChatCondition?): List<KIMCoreChat> {
        // Marked for worker threads because it queries the provider directly; a null result
        // becomes an empty list, so this helper never returns null.
        return KIMDependencies.getProvider().queryChatsByCondition(assumerId, condition) ?: emptyList()
    }

    /**
     * 根据盒子类型拉取会话列表
     */
    fun getChatListByBoxType(assumerId: String, boxTypes: List<Int>, callback: IResultCallback<Map<Int, List<KIMCoreChat>>>?) {

        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getChatListByBoxType begin Thread: ${Thread.currentThread()}")
        // The caller gets a map from Int to chat lists, produced by InnerBoxListCallback from the
        // provider's answer.
        KIMDependencies.getProvider().getChatListByBoxType(assumerId, userId, boxTypes, InnerBoxListCallback(callback))
    }

    /**
     * 分页获取会话列表
     * @param assumerId 自己的id
     * @param param 分页参数
     * @param callback 回调
     */
    fun getChatList(assumerId: String, param: KIMCoreChatPageParam, callback: IResultCallback<KIMCoreMoreChats>?) {
        if (!ensureConnected(callback)) return

        // No argument validation precedes this call; paging is governed wholly by the
        // KIMCoreChatPageParam handed to the provider.
        KIMDependencies.getProvider().loadPageChatList(assumerId, param, InnerChatListPageLoadCallback(callback))
    }

    /**
     * 根据chatType 加载更多会话
     */
    fun loadMoreChatsByChatType(assumerId: String, param: KIMCoreChatPageParam, chatTypes: List<ChatType?>, callback: IResultCallback<KIMCoreMoreChats>) {
        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        val be = System.currentTimeMillis()
        // The callback is non-null in this signature, so it is called directly. On the disk
        // executor the uid's chat cache is cleared first, then the provider builds the page from
        // the chat types and param, and the callback fires on that worker thread before the cost
        // is logged.
        KIMThreadManager.getInstance().diskReadExecutor?.execute("loadMoreHistoryChatsByLocal:chatType:$userId") {
            KIMDependencies.getProvider().clearChatCache(userId)
            val moreChats = KIMDependencies.getProvider().loadMoreChatsByChatType(userId, chatTypes, param)
            callback.onSuccess(moreChats)

            WLog.info(TAG, "loadMoreHistoryChatsByLocal chatType id:$userId cost:${System.currentTimeMillis() - be} size:${moreChats.chatList.size}")
        }
    }

    /**
     * 根据boxType 加载更多会话
     */
    fun loadMoreChatsByBoxType(assumerId: String, param: KIMCoreChatPageParam, boxType: BoxType, callback: IResultCallback<KIMCoreMoreChats>) {
        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        val be = System.currentTimeMillis()
        KIMThreadManager.getInstance().diskReadExecutor?.execute("loadMoreHistoryChatsByLocal:boxType:$userId assumer:$assumerId") {
            KIMDependencies.getProvider().clearChatCache(userId)
            // Same clear-then-load sequence as loadMoreChatsByChatType, keyed by a single BoxType
            // instead of a chat type list; the log after the callback omits the result size.
            callback.onSuccess(KIMDependencies.getProvider().loadMoreChatsByBoxType(userId, boxType, param))

            WLog.info(TAG, "loadMoreHistoryChatsByLocal boxType id:$userId cost:${System.currentTimeMillis() - be}")
        }
    }

    /**
     * 根据chat state 加载更多会话
     */
    fun getChatListByChatState(assumerId: String, param: KIMCoreChatPageParam, needFilterStates: List<Constant.ChatStateEnum>, callback: IResultCallback<KIMCoreMoreChats>) {
        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        val be = System.currentTimeMillis()
        KIMThreadManager.getInstance().diskReadExecutor?.execute("loadMoreHistoryChatsByLocal:needFilterStates:$userId") {
            KIMDependencies.getProvider().clearChatCache(userId)
            // Chats are selected by the given ChatStateEnum list and page param, again after the
            // uid's cache is cleared on the same worker.
            val moreChats = KIMDependencies.getProvider().getChatsByStates(userId, needFilterStates, param)
            callback.onSuccess(moreChats)

            WLog.info(TAG, "loadPageChatListByChatState needFilterStates id:$userId cost:${System.currentTimeMillis() - be} size:${moreChats.chatList.size}")
        }
    }

    /**
     * 接口方式拉取会话列表
     */
    fun getChatListFromCloud(assumerId: String, count: Int, lastSequence: Long,
                             needMember: Boolean, onlyActiveChat: Boolean, callback: IResultCallback<KIMCoreChats>?) {

        // count must lie in 0..100 and lastSequence must be 0 or more. Example: count 101 or
        // lastSequence -1 yields "ParamError" before the login check, while count 0 with
        // lastSequence 0 passes.
        if (!(count in 0..100 && lastSequence > -1)) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }


        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatListFromCloud begin Thread:${Thread.currentThread()}")
        // Only needMember and onlyActiveChat come from the caller; the literal true and the two
        // false values are fixed provider flags. A null callback is forwarded as null rather than
        // wrapped in InnerCloudChatListCallback.
        KIMDependencies.getProvider().getChatListFromCloud(assumerId, true, count, lastSequence, needMember,
            false, false, onlyActiveChat, if (callback == null) null else InnerCloudChatListCallback(callback))
    }

    /**
     * 获取会话通知
     * @param chatId 会话id
     */
    fun findChatNotices(assumerId: String, chatId: String, startTime: Long, pageSize: Int, isDesc: Boolean, noticeTypes: List<String>?, callback: IResultCallback<KIMCoreChatNotices?>?) {
        if (!ensureConnected(callback)) return

        WLog.info(TAG, "findChatNotices begin Thread:${Thread.currentThread()}")
        // isDesc is placed after noticeTypes in the provider call, the reverse of this method's
        // own parameter order; startTime and pageSize are not checked here.
        KIMDependencies.getProvider().findChatNotices(assumerId, chatId, startTime, pageSize, noticeTypes, isDesc, object : RepositoryCallback<KIMCoreChatNotices?> {
            override fun onSuccess(result: KIMCoreChatNotices?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 分页获取会话成员
     */
    fun getChatMember(assumerId: String, chatId: String?, offset: Int, pageSize: Int, callback: IResultCallback<List<KIMCoreChatMember>?>?) {
        // Paged lookups need a non-empty chat id, an offset of 0 or more and a page size from 1 to
        // 100. Example: offset 0 with pageSize 100 passes, while pageSize 0 or 101 gets
        // "ParamError".
        if (TextUtils.isEmpty(chatId) || offset < 0 || pageSize !in 1..100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatMember cid:$chatId page begin Thread: ${Thread.currentThread()}")
        KIMDependencies.getProvider().getChatMember(assumerId, chatId, offset, pageSize, object : RepositoryCallback<List<KIMChatMember>?> {
            override fun onSuccess(result: List<KIMChatMember>?) {
                // Each KIMChatMember becomes a KIMCoreChatMember; a null list stays null.
                callback?.onSuccess(result?.map { KIMCoreChatMember(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * Same limits and conversion as the paged getChatMember, but the request goes to the
     * provider's getChatDisableMember.
     */
    fun getChatDisableMember(assumerId: String, chatId: String?, offset: Int, pageSize: Int, callback: IResultCallback<List<KIMCoreChatMember>?>?) {
        if (TextUtils.isEmpty(chatId) || offset < 0 || pageSize !in 1..100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatDisableMember page begin Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().getChatDisableMember(assumerId, chatId, offset, pageSize, object : RepositoryCallback<List<KIMChatMember>?> {
            override fun onSuccess(result: List<KIMChatMember>?) {
                callback?.onSuccess(result?.map { KIMCoreChatMember(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 从缓存里获取或者云端取会话成员
     * @param chatId 会话id
     */
    fun getChatMember(assumerId: String, chatId: String?, callback: IResultCallback<List<KIMCoreChatMember>?>?, getCloud: Boolean = false) {
        if (chatId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getChatMember cid:$chatId begin Thread: ${Thread.currentThread()}")
        // getCloud is forwarded as the provider's last argument and defaults to false, so callers
        // that omit it pass false.
        KIMDependencies.getProvider().getChatMember(assumerId, chatId, object : RepositoryCallback<List<KIMChatMember>?> {
            override fun onSuccess(result: List<KIMChatMember>?) {
                callback?.onSuccess(result?.map { KIMCoreChatMember(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        }, getCloud)
    }

    /**
     * 从缓存里获取或者云端取指定的会话成员
     * @param chatId 会话id
     * @param userId 要查询的用户
     */
    fun getChatMember(assumerId: String, chatId: String?, userId: String?, callback: IResultCallback<KIMCoreChatMember?>?) {
        // Both the chat id and the user id must be non-empty; the member found is wrapped into a
        // KIMCoreChatMember and a null member stays null.
        if (chatId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        WLog.info(TAG, "getChatMember user begin Thread: ${Thread.currentThread()}")
        KIMDependencies.getProvider().getChatMemberByUser(assumerId, chatId, userId, object : RepositoryCallback<KIMChatMember?> {
            override fun onSuccess(result: KIMChatMember?) {
                callback?.onSuccess(result?.let { KIMCoreChatMember(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 获取指定成员在会话中的角色，先读本地数据库，再查询远端
     */
    fun getRoleInChat(assumerId: String, chatId: String?, userId: String?, callback: IResultCallback<KIMCoreChatMember?>?) {
        if (chatId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        // A failed check is logged here in addition to the "ConnectFirst" error that
        // ensureConnected has already sent.
        if (!ensureConnected(callback)) {
            WLog.info(TAG, "getRoleInChat akCheck fail.")
            return
        }

        val be = System.currentTimeMillis()
        WLog.info(TAG, "getRoleInChat diskReadIO be:$be")
        // The local and remote lookups start independently: the disk executor reads the member row
        // from CoreDatabase's chatMemberDao while the provider query below is issued at once. The
        // callback can therefore receive onSuccess up to twice, once with the local member if a
        // row exists and once with the remote result, and nothing here orders the two.
        KIMThreadManager.getInstance().diskReadExecutor?.execute("getRoleInChat") {
            val entity = CoreDatabase.getInstance(KIMDependencies.getApplication()).chatMemberDao()
                .getChatMember(chatId, userId)
            // When no local row exists this branch reports nothing, leaving the remote query as
            // the only answer.
            entity?.also {
                // The database entity is converted with KIMChatMember.toMember before being
                // wrapped, giving the same KIMCoreChatMember shape the remote path produces.
                callback?.onSuccess(KIMCoreChatMember(KIMChatMember.toMember(it)))
                WLog.info(TAG, "getRoleInChat diskReadIO from local db. cost:${System.currentTimeMillis() - be} be:$be")
            }
        }

        WLog.info(TAG, "getRoleInChat begin Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().getRoleInChat(assumerId, chatId, userId, object : RepositoryCallback<KIMChatMember?> {
            override fun onSuccess(result: KIMChatMember?) {
                callback?.onSuccess(result?.let { KIMCoreChatMember(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    // region ----------------消息相关接口定义----------------

    /**
    发送消息
     */
    fun sendMessage(message: KIMCoreMessage, callback: ISendMessageCallback?) {
        // Sends use checkConnectedForMessage, which reports the failure through the send callback
        // together with the message. The message's senderAssumerId is handed to
        // InnerSendMessageCallback.
        if (!checkConnectedForMessage(message, callback)) return
        KIMDependencies.getCoreService().sendMessage(message, InnerSendMessageCallback(message.senderAssumerId, callback))
    }

    /**
     * 合并转发消息
     * @param param 转发参数
     * @param callback 转发结果回调
     */
    fun forwardMergeMessage(param: KIMCoreMessage.KIMCoreForwardParam, callback: IResultCallback<KIMCoreMergeForwardMessage.ForwardResult?>?) {
        // Same preconditions and main-executor delivery as forwardOneByOneMessage; only the
        // service method differs, and again only the first ForwardResult is returned.
        if (param.chatId.isNullOrEmpty() || param.msgIds.isNullOrEmpty() || param.toChatIds.isEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "forwardMergeMessage")
        KIMDependencies.getCoreService().forwardMergeMessages(param.assumerId, param.chatId, param.msgIds, param.toChatIds, object : IResultCallback<MutableList<KIMCoreMergeForwardMessage.ForwardResult>?> {

            override fun onSuccess(data: MutableList<KIMCoreMergeForwardMessage.ForwardResult>?) {
                deliverResult(callback, data?.getOrNull(0))
            }

            override fun onError(errorCode: ErrorCode) {
                deliverError(callback, errorCode)
            }
        })
    }

    /**
     * 发送富媒体消息
     * @param message 消息对象
     * @param file 媒体文件
     * @param cover 封面文件
     * @param sendMediaCallback 发送消息回调
     */
    fun sendMedia(message: KIMCoreMessage, file: File, cover: File?, sendMediaCallback: ISendMediaMessageCallback?) {
        // The file must exist before anything else is checked, so a missing file is reported as
        // "FileNotFound" even when no login data is cached.
        if (!file.exists()) {
            sendMediaCallback?.onError(message, ErrorCode("FileNotFound"))
            return
        }

        // ISendMediaMessageCallback is accepted where checkConnectedForMessage expects
        // ISendMessageCallback, so it is a subtype of it.
        if (!checkConnectedForMessage(message, sendMediaCallback)) return

        // The content type is mapped to an int by KIMCoreMessageContentFactory, and a null content
        // passes null to msgType. Following the inline notes, 2 sends the cover as well, 5 sends
        // without it, 6 goes through sendPicText with a one-file list, and any other value uses
        // sendMediaDefault; for example a message mapped to 5 ignores the cover argument.
        val msgType = KIMCoreMessageContentFactory.msgType(message.content?.type())
        WLog.info(TAG, "sendMedia msgType:$msgType")
        when (msgType) {
            // 需要封面
            2 -> {
                KIMDependencies.getCoreService().sendMedia(message, file, cover, InnerSendMediaCallback(message.senderAssumerId, sendMediaCallback))
            }
            // 不需要封面
            5 -> {
                KIMDependencies.getCoreService().sendMediaByType(message, file, InnerSendMediaCallback(message.senderAssumerId, sendMediaCallback))
            }
            // 图片文本消息
            6 -> {
                // Routing through sendPicText means the file is checked again there, including
                // that the content's image count is exactly 1.
                sendPicText(message, listOf(file), sendMediaCallback)
            }
            else -> {
                KIMDependencies.getCoreService().sendMediaDefault(message, file, InnerSendMediaCallback(message.senderAssumerId, sendMediaCallback))
            }
        }
    }

    /**
     * 发送图文混排消息
     * @param message 占位消息对象。content 必须为 KIMCorePicTextMessage，且图片数量必须等于图片文件数量。
     * @param files 图片文件列表
     * @param sendMediaCallback 发送消息回调
     */
    fun sendPicText(message: KIMCoreMessage?, files: List<File>?, sendMediaCallback: ISendMediaMessageCallback?) {
        // Delegates with covers set to null, so only the message and file checks apply.
        sendPicTextWithCover(message, files, null, sendMediaCallback)
    }

    /**
     * 发送图文混排消息。
     * @param files 图片文件列表，数量必须与 content 中的图片数量一致
     * @param covers 可选的封面文件列表，非空时数量必须与 files 一致
     */
    fun sendPicTextWithCover(message: KIMCoreMessage?, files: List<File>?, covers: List<File>?, sendMediaCallback: ISendMediaMessageCallback?) {
        // Checks run in this order: message and files present, cover count equal to file count
        // when covers are given, image count equal to file count, every file existing, every cover
        // existing, then the login check. Example: 3 files with 2 covers fails at the second step
        // with "ParamError" before any file is looked up on disk.
        if (message == null || files.isNullOrEmpty()) {
            sendMediaCallback?.onError(message, ErrorCode("ParamError"))
            return
        }
        if (!covers.isNullOrEmpty() && covers.size != files.size) {
            sendMediaCallback?.onError(message, ErrorCode("ParamError"))
            return
        }
        // The content is treated as a KIMCorePicTextMessage, and its getImageItemCount must equal
        // the number of files; content with 2 images and 3 files is rejected.
        if ((message.content as KIMCorePicTextMessage).getImageItemCount() != files.size) {
            sendMediaCallback?.onError(message, ErrorCode("ParamError"))
            return
        }
        for (file in files) {
            if (file == null) {
                sendMediaCallback?.onError(message, ErrorCode("ParamError"))
                return
            }
            if (!file.exists()) {
                sendMediaCallback?.onError(message, ErrorCode("FileNotFound"))
                return
            }
        }
        // Covers are optional: null or an empty list skips this loop and is forwarded unchanged to
        // the service.
        if (!covers.isNullOrEmpty()) {
            for (cover in covers) {
                if (cover == null) {
                    sendMediaCallback?.onError(message, ErrorCode("ParamError"))
                    return
                }
                if (!cover.exists()) {
                    sendMediaCallback?.onError(message, ErrorCode("FileNotFound"))
                    return
                }
            }
        }
        if (!checkConnectedForMessage(message, sendMediaCallback)) return
        WLog.info(TAG, "sendPicText")
        KIMDependencies.getCoreService().sendPicText(message, files, covers, InnerSendMediaCallback(message.senderAssumerId, sendMediaCallback))
    }

    /**
     * 重发富媒体消息
     * @param id 消息对象id
     * @param sendMediaCallback 发送消息回调
     */
    fun resendMedia(assumerId: String, id: Long, sendMediaCallback: ISendMediaMessageCallback?) {
        // Only positive local ids are accepted. With no message object available, every error
        // here, including "ConnectFirst" from checkConnectedForMessage, is reported with a null
        // message.
        if (id <= 0) {
            sendMediaCallback?.onError(null, ErrorCode("ParamError"))
            return
        }

        if (!checkConnectedForMessage(null, sendMediaCallback)) return
        // The caller's assumer id is given to InnerSendMediaCallback, since there is no message to
        // read a sender from.
        KIMDependencies.getCoreService().resendMedia(id, InnerSendMediaCallback(assumerId, sendMediaCallback))
    }

    /**
     * 取消发送消息
     * @param id 消息对象id
     * @param callback 操作结果回调
     */
    fun cancelSendMediaMessage(id: Long, callback: IOperationCallback?) {
        // No id validation or login check comes before cancelling; the service's outcome is
        // re-posted to the main executor through the operation deliver helpers.
        KIMDependencies.getCoreService().cancelSendMediaMessage(id, object : IOperationCallback {
            override fun onSuccess() {
                deliverOperationResult(callback)
            }

            override fun onError(errorCode: ErrorCode) {
                deliverOperationError(callback, errorCode)
            }
        })
    }

    /**
     * 获取合并转发消息的内容
     * @param chatId 会话ID
     * @param msgId 消息ID
     */
    fun getForwardMergeMessages(assumerId: String, chatId: String?, msgId: String?, forwardMsgId: String?, callback: IResultCallback<KIMCoreMergeMessages?>?) {
        // All three ids must be non-empty: the chat id, the message id and forwardMsgId.
        if (chatId.isNullOrEmpty() || msgId.isNullOrEmpty() || forwardMsgId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getForwardMergeMessages")
        KIMDependencies.getCoreService().getForwardMergeMessages(assumerId, chatId, msgId, forwardMsgId, object : RepositoryCallback<KIMCoreMergeMessages?> {
            override fun onSuccess(result: KIMCoreMergeMessages?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 通过会话ID和消息ID获取消息详情
     * @param chatId 会话ID
     * @param msgId 消息ID
     * @param callback 获取消息结果回调
     */
    fun getMessage(assumerId: String, chatId: String?, msgId: String?, callback: IResultCallback<KIMCoreMessage>?) {
        if (chatId.isNullOrEmpty() || msgId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getMessage begin Thread:${Thread.currentThread()}")
        // InnerMessageCallback is built with the assumer id as well as the caller's callback.
        KIMDependencies.getCoreService().getMessage(assumerId, chatId, msgId, InnerMessageCallback(assumerId, callback))
    }

    /**
     * 根据消息ID批量获取消息
     * @param chatId 会话ID
     * @param msgIds 消息ID列表
     */
    fun getBatchMsgs(assumerId: String, chatId: String?, msgIds: List<String>?, callback: IResultCallback<List<KIMCoreMessage>>?) {
        if (chatId.isNullOrEmpty() || msgIds.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getBatchMsgs begin Thread:${Thread.currentThread()}")
        KIMDependencies.getCoreService().getBatchMsgs(assumerId, chatId, msgIds, InnerMessageListCallback(assumerId, callback))
    }

    /**
     * 从本地数据库加载历史消息
     * @param chatId 会话ID
     * @param startMsgSeq 查询起始消息ID
     * @param pageSize 分页参数
     * @param callback 获取消息结果回调
     */
    fun getHistoryMessagesFromLocal(assumerId: String, chatId: String?, startMsgSeq: Long, pageSize: Int, callback: IResultCallback<List<KIMCoreMessage>>?) {
        // TextUtils.isEmpty treats null and "" alike, as isNullOrEmpty does in the neighbouring
        // methods; startMsgSeq must be 0 or more and pageSize within 1..100.
        if (TextUtils.isEmpty(chatId) || startMsgSeq < 0 || pageSize !in 1..100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getHistoryMessagesFromLocal begin Thread:${Thread.currentThread()}")
        KIMDependencies.getCoreService().getHistoryMessagesFromLocal(assumerId, userId, chatId, pageSize, startMsgSeq, InnerMessageListCallback(assumerId, callback))
    }

    /**
     * 加载历史消息
     * @param chatId 会话ID
     * @param startMsgSeq 查询起始消息ID，为 0 时获取最新消息
     * @param pageSize 分页大小
     * @param callback 获取消息结果回调
     */
    fun getHistoryMessages(assumerId: String, chatId: String?, startMsgSeq: Long, pageSize: Int, callback: IResultCallback<List<KIMCoreMessage>>?) {
        if (chatId.isNullOrEmpty() || startMsgSeq < 0 || pageSize !in 1..100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getHistoryMessages begin Thread: ${Thread.currentThread()}")
        val userId = KIMLoginDataCache.getBizUid()
        // The query style depends on the login cache: without an auth cookie the plain service
        // call is used, with one the Pos variant. That variant gets a flag that is 1 when
        // startMsgSeq is 0 and 0 otherwise, so startMsgSeq 0 sends 1 and 42 sends 0, and its
        // results pass through InnerMessagePosListCallback, which is not given the assumer id.
        if (!KIMLoginDataCache.hasAuthCookie()) {
            KIMDependencies.getCoreService().getHistoryMessages(assumerId, userId, chatId, pageSize, startMsgSeq, InnerMessageListCallback(assumerId, callback))
        } else {
            KIMDependencies.getCoreService().getHistoryMessagesPos(assumerId, userId, chatId, pageSize, startMsgSeq, if (startMsgSeq == 0L) 1 else 0, InnerMessagePosListCallback(callback))
        }
    }

    /**
     * 从云端拉取历史消息
     * @param chatId 会话ID
     * @param startMsgSeq 查询起始消息ID
     * @param pageSize 分页参数
     * @param callback 获取消息结果回调
     */
    fun getHistoryMessagesFromCloud(assumerId: String, chatId: String?, startMsgSeq: Long, pageSize: Int, callback: IResultCallback<List<KIMCoreMessage>>?) {
        if (chatId.isNullOrEmpty() || startMsgSeq < 0 || pageSize !in 1..100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        WLog.info(TAG, "getHistoryMessagesFromCloud begin Thread:${Thread.currentThread()}")
        // Same cookie-based choice as getHistoryMessages, but the Pos branch here sends 1 whatever
        // startMsgSeq is.
        if (!KIMLoginDataCache.hasAuthCookie()) {
            KIMDependencies.getCoreService().getHistoryMessagesFromCloud(assumerId, userId, chatId, pageSize, startMsgSeq, InnerMessageListCallback(assumerId, callback))
        } else {
            KIMDependencies.getCoreService().getHistoryMessagesFromCloudPos(assumerId, userId, chatId, pageSize, startMsgSeq, 1, InnerMessagePosListCallback(callback))
        }
    }

    /**
     * pos模式下检查消息是否需要补拉
     * @param chatId 会话ID
     * @param startMsgSeq 起始消息ID
     * @param pageSize 分页大小（1-100）
     * @param callback 查询回调
     */
    fun getHistoryMessagesPosCheck(assumerId: String, chatId: String?, startMsgSeq: Long, pageSize: Int, callback: IResultCallback<List<KIMCoreMessage>>?) {
        // Same limits as the other history calls; a rejection is logged before "ParamError" is
        // reported.
        if (chatId.isNullOrEmpty() || startMsgSeq < 0 || pageSize !in 1..100) {
            WLog.info(TAG, "getHistoryMessagesPosCheck \u53c2\u6570\u9519\u8bef")
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) {
            WLog.info(TAG, "getHistoryMessagesPosCheck ak\u6ca1\u6709\u8bbe\u7f6e")
            return
        }

        WLog.info(TAG, "getHistoryMessagesPosCheck begin Thread: ${Thread.currentThread()}")
        WLog.d(TAG, "getHistoryMessagesPosCheck:${chatId}")
        val userId = KIMLoginDataCache.getBizUid()
        // Unlike getHistoryMessages this always uses the Pos call, whatever the auth cookie, with
        // the same 1-or-0 flag derived from startMsgSeq.
        KIMDependencies.getCoreService().getHistoryMessagesPos(
            assumerId, userId, chatId, pageSize, startMsgSeq, if (startMsgSeq == 0L) 1 else 0, InnerMessagePosListCallback(callback)
        )
    }

    /**
     * 加载前向历史消息
     * @param chatId 会话ID
     * @param startMsgSeq 查询起始消息ID
     * @param pageSize 分页大小
     * @param callback 获取消息结果回调
     */
    fun getHistoryMessagesForward(assumerId: String, chatId: String?, startMsgSeq: Long, pageSize: Int, callback: IResultCallback<List<KIMCoreMessage>>?) {
        if (chatId.isNullOrEmpty() || startMsgSeq < 0 || pageSize !in 1..100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getHistoryMessagesForward begin Thread: ${Thread.currentThread()}")
        val userId = KIMLoginDataCache.getBizUid()
        // Cookie-dependent like getHistoryMessagesFromCloud, and again the Pos branch passes 1 for
        // every start position.
        if (!KIMLoginDataCache.hasAuthCookie()) {
            KIMDependencies.getCoreService().getHistoryMessagesForward(assumerId, userId, chatId, pageSize, startMsgSeq, InnerMessageListCallback(assumerId, callback))
        } else {
            KIMDependencies.getCoreService().getHistoryMessagesForwardPos(assumerId, userId, chatId, pageSize, startMsgSeq, 1, InnerMessagePosListCallback(callback))
        }
    }

    /**
     * 获取指定时间区间的消息
     * @param chatId 会话ID
     * @param beginMsgTime 区间起点
     * @param endMsgTime 区间终点
     */
    fun getHistoryMessagesByRange(assumerId: String, chatId: String?, beginMsgTime: Long, endMsgTime: Long, callback: IResultCallback<List<KIMCoreMessage>>?) {
        // beginMsgTime must not be negative, and an endMsgTime from 1 up to beginMsgTime minus 1
        // is rejected as ending before the start. Example: begin 500 with end 200 fails, begin 500
        // with end 500 or 900 passes, and an end of 0 or below is not caught by this check.
        if (chatId.isNullOrEmpty() || beginMsgTime < 0 || (endMsgTime in 1 until beginMsgTime)) {
            WLog.info(TAG, "getHistoryMessagesByRange beginMsgTime:$beginMsgTime endMsgTime:$endMsgTime")
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getHistoryMessagesByRange begin Thread: ${Thread.currentThread()} chatId:$chatId beginMsgTime:$beginMsgTime endMsgTime:$endMsgTime")
        val userId = KIMLoginDataCache.getBizUid()
        KIMDependencies.getCoreService().getHistoryMessagesByRange(
            assumerId, userId, chatId, beginMsgTime, endMsgTime, InnerMessageListCallback(assumerId, callback)
        )
    }

    /**
     * 删除本地消息
     * @param localMsgId 本地消息id
     */
    fun deleteLocalMsg(assumerId: String, localMsgId: Long, callback: IResultCallback<Boolean?>?) {
        // The local message id is not range-checked; only the login check guards this call.
        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        KIMDependencies.getCoreService().deleteLocalMsg(assumerId, userId, localMsgId, InnerCommonCallback(callback, "deleteLocalMsg assumer:$assumerId id:$localMsgId"))
    }

    /**
     * 清除会话未读数
     * @param chatId 会话ID
     */
    fun clearChatUnreadCountBy(assumerId: String, chatId: String?, callback: IResultCallback<Boolean?>?) {
        if (chatId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "clearChatUnreadCountBy assumer:$assumerId chat:$chatId begin Thread:${Thread.currentThread()}")
        // The caller's callback is wrapped once in InnerCommonCallback, and the anonymous
        // repository callback below forwards both outcomes into that wrapper.
        val innerCallback = InnerCommonCallback(callback, "clearChatUnreadCountBy chat:$chatId")
        KIMDependencies.getCoreService().clearChatUnreadCountBy(assumerId, chatId, object : RepositoryCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                innerCallback.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                innerCallback.onError(result)
            }
        })
    }

    /**
     * 撤回指定消息
     * @param msgId 撤回的消息ID
     * @param chatId 会话ID
     * @param callback 获取消息结果回调
     */
    fun recallMessage(assumerId: String, msgId: String, chatId: String, callback: IResultCallback<KIMCoreMessage>?) {
        // The ids are non-null Strings in this signature, so only emptiness is checked.
        if (msgId.isEmpty() || chatId.isEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "recallMessage")
        KIMDependencies.getCoreService().recallMessage(assumerId, msgId, chatId, InnerMessageCallback(assumerId, callback))
    }

    /**
     * 更新卡片消息的操作
     * @param chatId 会话ID
     * @param msgId 消息ID
     * @param params 操作参数
     */
    fun updateCardMessageAction(assumerId: String, chatId: String?, msgId: String?, params: Map<String, String>?, callback: IResultCallback<Boolean?>?) {
        // The params map must hold at least one entry, besides non-empty chat and message ids.
        if (chatId.isNullOrEmpty() || msgId.isNullOrEmpty() || params.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "updateCardMessageAction Thread:${Thread.currentThread()}")
        KIMDependencies.getCoreService().updateCardMessageAction(assumerId, chatId, msgId, params, object : RepositoryCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 上报消息已读
     * @param lifecycleOwner 连接断开时，待上报任务所绑定的生命周期
     * @param assumerId 用户 id
     * @param chatId 会话 id
     * @param msgIdList 消息 id 列表，list size 必须在[1,100]之间
     * @param callback 上报结果回调
     */
    fun updateMsgReadStatus(lifecycleOwner: LifecycleOwner?, assumerId: String, chatId: String?, msgIdList: List<String>?, callback: IResultCallback<Boolean>?) {
        // The id list must hold between 1 and 100 entries; for example 101 ids give "ParamError".
        if (chatId.isNullOrEmpty() || msgIdList.isNullOrEmpty() || msgIdList.size > 100) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        // The same wrapper serves both routes, so the caller's callback is reached through
        // InnerCommonCallback whether the report is sent now or from the pending queue.
        val innerCallback = InnerCommonCallback(callback, "")
        // After the login check, KIMService's live connection state picks the route. When not
        // connected, the report becomes a MsgReadStatusPendingTask bound to the given lifecycle,
        // carrying chat id, assumer id, ids and wrapped callback as extras, and is queued in
        // PendingTaskManager; when connected it goes to the core service directly.
        if (!KIMService.getInstance().isConnected()) {
            WLog.info(TAG, "updateMsgReadStatus, ws not connect, pending.")
            PendingTaskManager.enqueue(
                MsgReadStatusPendingTask()
                    .bindLifecycle(lifecycleOwner)
                    .putExtra("chatId", chatId)
                    .putExtra("assumerId", assumerId)
                    .putExtra("msgIdList", msgIdList)
                    .putExtra("callback", innerCallback)
            )
        } else {
            KIMDependencies.getCoreService().updateMsgReadStatus(assumerId, chatId, msgIdList, innerCallback)
        }
    }

    /**
     * 通过会话ID和消息ID获取已读成员列表
     * @param chatId 会话ID
     * @param msgId 消息ID
     * @param offset 分页偏移量
     * @param pageSize 分页参数
     * @param callback 获取消息已读成员列表回调
     */
    fun getMessageReadMembers(chatId: String?, msgId: String?, userId: String?, onlyNeedAvatar: Boolean, offset: Int, pageSize: Int, callback: IResultCallback<KIMCoreMessage.KIMCoreMessageReadStatus?>?) {
        // The message id and user id are required and paging follows the usual offset 0 or more
        // and pageSize 1..100 limits; chatId is not required and a null one is sent as "".
        if (msgId.isNullOrEmpty() || userId.isNullOrEmpty() || pageSize !in 1..100 || offset < 0) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getMessageReadMembers Thread:${Thread.currentThread()}")
        KIMDependencies.getCoreService().getMessageReadMembers(chatId ?: "", msgId, userId, offset, pageSize, onlyNeedAvatar, object : RepositoryCallback<KIMCoreMessage.KIMCoreMessageReadStatus?> {
            override fun onSuccess(result: KIMCoreMessage.KIMCoreMessageReadStatus?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    // endregion ----------------消息相关接口定义----------------

    // region ----------------会话盒子相关接口定义----------------
    /**
     * 获取所有盒子
     */
    fun getBoxList(assumerId: String, callback: IResultCallback<MutableList<KIMCoreBox>?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getBoxList begin Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().getBoxList(assumerId, object : RepositoryCallback<List<KIMBoxInfo>?> {
            override fun onSuccess(result: List<KIMBoxInfo>?) {
                // Each KIMBoxInfo is wrapped into a KIMCoreBox and the result copied into a
                // mutable list; a null provider list stays null.
                val coreBoxList = result?.map { KIMCoreBox(it) }
                callback?.onSuccess(coreBoxList?.toMutableList())
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }

        })
    }

    /**
     * 通过type获取单个盒子
     */
    fun getBoxByType(assumerId: String, boxType: Int, callback: IResultCallback<KIMCoreBox?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getBoxByType begin Thread:${Thread.currentThread()}")
        // Looks a box up by its type; getBox below does the same by numeric box id.
        KIMDependencies.getProvider().getBoxByType(assumerId, boxType, InnerCommonCallback(callback, "getBoxByType boxType:${boxType} assumer:$assumerId"))
    }

    /**
     * 通过id获取单个盒子
     */
    fun getBox(assumerId: String, boxId: Long, callback: IResultCallback<KIMCoreBox?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getBox begin Thread:${Thread.currentThread()}")
        KIMDependencies.getProvider().getBox(assumerId, boxId, object : RepositoryCallback<KIMBoxInfo?> {
            override fun onSuccess(result: KIMBoxInfo?) {
                callback?.onSuccess(result?.let { KIMCoreBox(it) })
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 从云端获取单个盒子信息
     */
    fun getBoxInfoFromCloud(assumerId: String, boxType: Int, callback: IResultCallback<KIMCoreBox?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getBoxInfoFromCloud assumerId:${assumerId} boxType\uff1a$boxType begin Thread:${Thread.currentThread()}")
        val tag = "getBoxInfoByTypeFromCloud"
        // On the cached executor the whole cloud box list is fetched and the first box whose type
        // equals boxType is returned. A null callback ends processing on success; a null or empty
        // list, or no match, yields onSuccess(null). Example: boxes of types 1 and 3 with boxType
        // 2 give null.
        KIMThreadManager.getInstance().cachedExecutor?.execute(tag) {
            KIMDependencies.getProvider().getBoxListFromCloud(assumerId, object : RepositoryCallback<List<KIMBoxInfo>?> {
                override fun onSuccess(result: List<KIMBoxInfo>?) {
                    if (callback == null) return
                    if (result.isNullOrEmpty()) {
                        callback.onSuccess(null)
                        return
                    }
                    // 从云端盒子列表中找出目标类型的盒子
                    for (boxInfo in result) {
                        if (boxType == boxInfo.type) {
                            callback.onSuccess(KIMCoreBox(boxInfo))
                            return
                        }
                    }
                    callback.onSuccess(null)
                }

                override fun onError(result: CommonResult?) {
                    callback?.onError(ErrorCode.create(result))
                }
            })
        }
    }

    /**
     * 更新机器人盒子状态
     */
    fun updateRobotBoxState(assumerId: String, enable: Boolean, callback: IResultCallback<Boolean>?) {
        if (!ensureConnected(callback)) return

        val userId = KIMLoginDataCache.getBizUid()
        // The request is issued from the cached executor with the current business uid, and the
        // callback runs on whatever thread the provider answers on.
        KIMThreadManager.getInstance().cachedExecutor?.execute("updateRobotBoxState") {
            KIMDependencies.getProvider().updateRobotBoxState(assumerId, userId, enable, object : RepositoryCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    callback?.onSuccess(result)
                }

                override fun onError(result: CommonResult?) {
                    callback?.onError(ErrorCode.create(result))
                }
            })
        }
    }

    /**
     * 清除某个盒子的未读
     */
    fun clearDefaultBoxUnread(boxType: Int, callback: IResultCallback<Boolean?>?) {
        // Passes "" as the assumer id and goes straight to clearBoxUnread, without the login
        // check.
        clearBoxUnread("", boxType, callback)
    }

    /**
     * 设置某个盒子的属性
     */
    fun setBoxProps(assumerId: String, action: String, boxType: Int, callback: IResultCallback<Boolean?>?) {
        WLog.info(TAG, "setBoxProps action:$action boxType:$boxType")
        // Box ids for the type are looked up on the disk executor. Exactly one id leads to the
        // id-based overload, which then runs its own action and login checks on that worker
        // thread; a null list, zero ids or several ids produce "ParamError".
        KIMThreadManager.getInstance().diskReadExecutor?.execute("findBoxType") {
            val boxIdList: List<Long>? = KIMDependencies.getProvider().findBoxByType(boxType)
            if (boxIdList?.size == 1) {
                val boxId = boxIdList[0]
                setBoxProps(assumerId, action, boxId, callback)
            } else {
                callback?.onError(ErrorCode("ParamError"))
            }
        }
    }

    /**
     * 设置某个盒子的属性
     */
    fun setBoxProps(assumerId: String, action: String, boxId: Long, callback: IResultCallback<Boolean?>?) {
        if (action.isEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        // The "read" action is handled by resolving the box's type on the disk executor and
        // clearing that box's unread count, not by calling the provider's setBoxProps; an unknown
        // box id gives "ParamError". Every other action is sent to the provider unchanged.
        if ("read" == action) {
            KIMThreadManager.getInstance().diskReadExecutor?.execute("findBoxType") {
                val boxType = KIMDependencies.getProvider().getBoxTypeById(boxId)
                if (boxType != null) {
                    clearBoxUnread(assumerId, boxType, callback)
                } else {
                    callback?.onError(ErrorCode("ParamError"))
                }
            }
        } else {
            WLog.info(TAG, "setBoxProps action:$action Thread:${Thread.currentThread()}")
            KIMDependencies.getProvider().setBoxProps(assumerId, action, boxId, InnerCommonCallback(callback, "setBoxProps boxId:$boxId action:$action"))
        }
    }

    /**
     * 清除某个盒子的未读
     */
    private fun clearBoxUnread(assumerId: String, boxType: Int, callback: IResultCallback<Boolean?>?) {
        // Shared by clearDefaultBoxUnread and the "read" path of setBoxProps; it validates nothing
        // itself and relies on its callers.
        WLog.info(TAG, "readBox boxType:$boxType assumer:$assumerId")
        KIMDependencies.getProvider().clearBoxUnread(assumerId, boxType, InnerCommonCallback(callback, "clearBoxUnread boxType:$boxType assumer:$assumerId"))
    }

    // endregion ----------------会话盒子相关接口定义----------------

    // region ----------------多媒体相关接口定义----------------

    /**
     * 投递一个上传任务
     *
     * @param file file
     * @param sourceType 上传来源类型
     * @param uploadType 上传类型
     * @return 任务id
     */
    fun uploadMedia(
        file: File?,
        @Constant.MEDIA_UPLOAD_TYPE
        sourceType: String,
        uploadType: Int,
        callback: IMediaUploadCallback?
    ): String? {
        // Both error cases report synchronously on the calling thread and return null. The file is
        // checked before the type arguments, and no login check is made.
        if (file == null || !file.exists()) {
            callback?.onError(ErrorCode("FileNotFound"))
            return null
        }
        if (TextUtils.isEmpty(sourceType) || uploadType < 0) {
            callback?.onError(ErrorCode("ParamError"))
            return null
        }
        WLog.info(TAG, "uploadMedia sourceType:$sourceType")
        // The service receives only the absolute path; the task id it returns is what
        // cancelUploadMedia expects.
        return KIMDependencies.getCoreService().uploadMedia(file.absolutePath, sourceType, uploadType, UploadMediaCallback(callback))
    }

    /**
     * 取消一个媒体上传任务
     * @param taskId uploadMedia时返回的
     */
    fun cancelUploadMedia(taskId: String?, callback: IOperationCallback?) {
        // An empty task id is rejected synchronously; otherwise the service's answer is re-posted
        // to the main executor.
        if (taskId.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        KIMDependencies.getCoreService().cancelUploadMedia(taskId, object : IOperationCallback {
            override fun onSuccess() {
                deliverOperationResult(callback)
            }

            override fun onError(errorCode: ErrorCode) {
                deliverOperationError(callback, errorCode)
            }
        })
    }

    /**
     * 获取媒体下载地址
     * @param roomId 群id
     * @param assumerId 自己的id
     * @param mediaKey  上传后返回给上层的key
     */
    fun getMediaDownloadUrl(roomId: String?, assumerId: String?, mediaKey: String?, callback: IResultCallback<String?>?) {
        // Only the media key is required; roomId and assumerId may be null and are passed through
        // as given.
        if (TextUtils.isEmpty(mediaKey)) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getMediaDownloadUrl")
        KIMDependencies.getCoreService().getMediaDownloadUrl(roomId, assumerId, "", mediaKey, object : RepositoryCallback<String?> {
            override fun onSuccess(result: String?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }
    // endregion ----------------多媒体相关接口定义----------------

    // region ----------------联系人相关接口定义----------------

    /**
     * 拉取最近联系人
     */
    fun getRecentContacts(assumerId: String, pageSize: Int, timestamp: Long, shouldReloadMember: Boolean, callback: IResultCallback<KIMCoreContacts?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getRecentContacts Thread:${Thread.currentThread()}")
        // timestamp and shouldReloadMember come before pageSize in the provider call, unlike this
        // method's own parameter order.
        KIMDependencies.getProvider().getRecentContacts(assumerId, timestamp, shouldReloadMember, pageSize, object : RepositoryCallback<KIMCoreContacts?> {
            override fun onSuccess(result: KIMCoreContacts?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    // endregion ----------------联系人相关接口定义----------------

    // region ----------------推送设置相关接口定义-----------------
    /**
     * 获取推送设置
     * @param callback
     */
    fun getPushSetting(deviceId: String, callback: IResultCallback<KIMCorePushSetting?>?) {

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getPushSetting Thread:${Thread.currentThread()}")
        // The repository's PushSetting is wrapped into KIMCorePushSetting; the success value is
        // non-null in this callback type.
        pushRepository.getPushSetting(deviceId, object : RepositoryCallback<PushSetting> {
            override fun onSuccess(result: PushSetting) {
                callback?.onSuccess(KIMCorePushSetting(result))
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 更新用户通用级的推送设置
     * @param userSetting 设置
     * @param callback 操作结果回调
     */
    fun updatePushSetting(userSetting: KIMCorePushSetting.KIMCoreUserLevelSetting?, callback: IResultCallback<Boolean?>?) {
        if (userSetting == null) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "updatePushSetting userLevel Thread:${Thread.currentThread()}")
        // Only cfgKey and operateStatusValue are read from the user-level setting.
        pushRepository.updateUserPushSetting(userSetting.cfgKey, userSetting.operateStatusValue, object : RepositoryCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 更新用户设备级的推送设置
     * @param userDeviceSetting 设置
     * @param callback 操作结果回调
     */
    fun updatePushSetting(userDeviceSetting: KIMCorePushSetting.KIMCoreUserDeviceLevelSetting?, deviceId: String, callback: IResultCallback<Boolean?>?) {
        if (userDeviceSetting == null) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "updatePushSetting deviceLevel Thread: ${Thread.currentThread()}")
        // The device id is sent first, followed by the setting's cfgKey and operateStatusValue.
        pushRepository.updateUserDevicePushSetting(deviceId, userDeviceSetting.cfgKey, userDeviceSetting.operateStatusValue, object : RepositoryCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    // endregion ----------------推送设置相关接口定义-----------------

    // region --------------- 注册三方通道 MessageSender Factory---------------
    /**
     * 注册三方通道消息发送方
     *
     * @param factory 自定义消息发送方
     */
    fun registerCustomSenderFactory(factory: ICustomMessageSenderFactory) {
        // Registration goes to the shared CustomSenderHandler instance rather than to this client.
        CustomSenderHandler.instance.registerFactory(factory)
    }

    // endregion --------------- 注册三方通道 MessageSender Factory---------------

    // region --------------- 会话草稿 ---------------
    internal fun notifyDraftChanged(assumerId: String?, chatId: String?, newDraft: String?) {
        // Listeners are called one after another on the calling thread, which for setDraft and
        // clearDraft is the provider's callback thread.
        val observers = draftChangeListener.observers
        for (listener in observers) {
            listener.onChanged(assumerId, chatId, newDraft)
        }
    }

    fun addDraftChangeListener(owner: LifecycleOwner?, listener: OnDraftChangeListener) {
        // With an owner the listener is added through LiveObserver's lifecycle-bound overload;
        // without one it stays registered until removeDraftChangeListener is called.
        if (owner != null) {
            draftChangeListener.addObserver(owner, listener)
        } else {
            draftChangeListener.addObserver(listener)
        }
    }

    fun removeDraftChangeListener(listener: OnDraftChangeListener) {
        draftChangeListener.removeObserver(listener)
    }

    // endregion  --------------- 会话草稿 ---------------

    // region --------------- 红点监听 ---------------
    /**
     * 观察指定分类的未读数
     * @param boxType 盒子类型
     * @return 返回LiveData<Int>类型的未读数
     */
    fun getUnreadCountByBoxType(assumerId: String, boxType: Int): LiveData<Int> {
        // The unread getters do no login check and return the provider's LiveData directly; as
        // with any LiveData, observers receive values on the main thread.
        return KIMDependencies.getProvider().getUnreadCountByBoxType(assumerId, boxType)
    }

    /**
     * 监听指定会话类型的未读数的变化
     * @return 返回LiveData<Int>类型的未读数
     */
    fun observeChatTypeUnreadCount(
        assumerId: String,
        chatTypes: List<Int>,
    ): LiveData<Int> {
        return KIMDependencies.getProvider().observeChatTypeUnreadCount(assumerId, chatTypes)
    }

    /**
     * 监听通知未读数的变化
     * @return 返回LiveData<Int>类型的未读数
     */
    fun observeNoticeUnreadCount(
        assumerId: String,
        chatTypes: List<Int>,
        noticeTypes: List<String>,
        noticeTargets: List<Int>,
    ): LiveData<Int> {
        return KIMDependencies.getProvider().observeNoticeUnreadCount(assumerId, chatTypes, noticeTypes, noticeTargets)
    }

    /**
     * 观察未读数
     *
     * @return 返回LiveData<Int>类型的未读数
     */
    fun observeUnreadCount(assumerId: String): LiveData<Int> {
        return KIMDependencies.getProvider().observeUnreadCount(assumerId)
    }
    // endregion --------------- 红点监听 ---------------

    // region --------------- 快捷回复 ---------------
    /**
     * 发送快捷回复的消息
     * @param chatId 会话id
     * @param sessionId 快捷回复的sessionID
     * @param body 多选快捷回复选中的值
     * @param callback 获取消息结果回调
     */
    fun messageQuickReply(assumerId: String, chatId: String?, sessionId: String?, body: KIMCoreQuickReplyRequest.Body?, callback: IResultCallback<KIMCoreQuickReplyRequest.Result?>?) {
        // Chat id, session id and a reply body are all required before the login check.
        if (chatId.isNullOrEmpty() || sessionId.isNullOrEmpty() || body == null) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "messageQuickReply Thread:${Thread.currentThread()}")
        KIMDependencies.getCoreService().messageQuickReply(assumerId, chatId, sessionId, body, object : RepositoryCallback<KIMCoreQuickReplyRequest.Result?> {
            override fun onSuccess(result: KIMCoreQuickReplyRequest.Result?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }

    /**
     * 获取快捷回复列表
     * @param assumerId
     * @param chatId 会话ID
     * @param msgId 消息ID
     */
    fun getMessageQuickReplies(assumerId: String, chatId: String?, msgId: String?, body: KIMCoreQuickReplyRequest.PageBody?, callback: IResultCallback<KIMCoreQuickReplyRequest.PageResult?>?) {
        // Chat id, message id and a page body are all required before the login check.
        if (chatId.isNullOrEmpty() || msgId.isNullOrEmpty() || body == null) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }

        if (!ensureConnected(callback)) return

        WLog.info(TAG, "getMessageQuickReplies Thread:${Thread.currentThread()}")
        KIMDependencies.getCoreService().getMessageQuickReplies(assumerId, chatId, msgId, body, object : RepositoryCallback<KIMCoreQuickReplyRequest.PageResult?> {
            override fun onSuccess(result: KIMCoreQuickReplyRequest.PageResult?) {
                callback?.onSuccess(result)
            }

            override fun onError(result: CommonResult?) {
                callback?.onError(ErrorCode.create(result))
            }
        })
    }
    // endregion --------------- 快捷回复 ---------------

    // region --------------- Utils ---------------
    private fun <T> ensureConnected(callback: IResultCallback<T>?): Boolean {
        // Checks only cached login data: a null or empty app key or business uid sends
        // "ConnectFirst" to the callback and returns false. Callers must return on false, because
        // the error has already been reported.
        val appKey = KIMLoginDataCache.getAppKey()
        if (appKey.isNullOrEmpty() || KIMLoginDataCache.getBizUid().isNullOrEmpty()) {
            callback?.onError(ErrorCode("ConnectFirst"))
            return false
        }
        return true
    }

    private fun checkConnectedForMessage(message: KIMCoreMessage?, callback: ISendMessageCallback?): Boolean {
        // Same check as ensureConnected for send callbacks, whose onError also takes the message;
        // the message may be null, as in resendMedia.
        val appKey = KIMLoginDataCache.getAppKey()
        if (appKey.isNullOrEmpty() || KIMLoginDataCache.getBizUid().isNullOrEmpty()) {
            callback?.onError(message, ErrorCode("ConnectFirst"))
            return false
        }
        return true
    }

    /** 结果切主线程回调
     * 收敛了callback线程切换
     */
    fun <T> deliverResult(callback: IResultCallback<T>?, data: T) {
        // A null callback is ignored. The success is posted to the main executor, and if that
        // executor reference is null nothing is posted.
        if (callback == null) return
        KIMThreadManager.getInstance().mainExecutor?.execute {
            callback.onSuccess(data)
        }
    }

    /** 错误切主线程回调
     * 收敛了callback线程切换
     */
    fun <T> deliverError(callback: IResultCallback<T>?, error: ErrorCode) {
        // Mirrors deliverResult for failures: the error is posted to the main executor, and a null
        // callback is ignored.
        if (callback == null) return
        KIMThreadManager.getInstance().mainExecutor?.execute {
            callback.onError(error)
        }
    }


    /** 结果切主线程回调
    收敛了callback线程切换
     */
    fun deliverOperationResult(callback: IOperationCallback?) {
        // Operation callbacks carry no value, so only the success signal is posted to the main
        // executor.
        if (callback == null) return
        KIMThreadManager.getInstance().mainExecutor?.execute {
            callback.onSuccess()
        }
    }

    /** 错误切主线程
     * 收敛了callback线程切换
     */
    fun deliverOperationError(callback: IOperationCallback?, error: ErrorCode) {
        // Posts the operation error to the main executor; a null callback is ignored.
        if (callback == null) return
        KIMThreadManager.getInstance().mainExecutor?.execute {
            callback.onError(error)
        }
    }

    // endregion --------------- Utils ---------------

    // region --------------- 获取KIM SDK全局配置接口 ---------------
    fun getGlobalConfig(): KIMCoreGlobalConfig = KIMCoreGlobalConfig.instance
    // endregion --------------- 获取全局配置接口 ---------------

    companion object {
        /**
         * Log tag used by every WLog call in this class.
         */
        private const val TAG = "KIMCoreClient"
    }
}
