/*
 * Coordinates in-meeting surveys, votes, prizes, sign-ins, questionnaires, exams, red packets and
 * third-party interactions from two inputs: queryActiveInteraction reads the server's current
 * card, and dispatchChatRoomCustomMessage parses pushed JSON with a lenient Gson. Both write the
 * shared currentInteractionModel and usually end in onCurrentInteractionChanged, which reports an
 * entry icon to the callback. Dialog work goes through addInMeetingResumeObserver, which runs at
 * once on a resumed activity and otherwise registers a lifecycle observer that a matching end type
 * can remove. initConfInfo and a callback are needed first, since most delegating methods fall
 * back to false, empty or nothing without one; clearAllStatus resets the shared state.
 */
package com.sellelor.interaction

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.blankj.utilcode.util.GsonUtils
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.data.AwardsInteractionReq
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.EmptyEntity
import com.sellelor.interaction.data.PrizeResultReq
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.db.entity.RedPacketInfo
import com.sellelor.interaction.dispatcher.FinishedPrizeGuard
import com.sellelor.interaction.dispatcher.RedPacketDispatcher
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.ExpandData
import com.sellelor.interaction.model.ExtraInfo
import com.sellelor.interaction.model.IInteractionData
import com.sellelor.interaction.model.InteractionConfig
import com.sellelor.interaction.model.InteractionCustomContent
import com.sellelor.interaction.model.InteractionInfo
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.InteractionStartContent
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.model.ThirdInteraction
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.QuestionnaireActivity
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.exam.StartDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.reward.RewardAnimDialogFragment
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.interaction.vm.PrizeViewModel
import com.sellelor.interaction.vm.RedPacketViewModel
import com.sellelor.interaction.vm.SignViewModel
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.LongSerializationPolicy
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide singleton: every field below is shared by all callers for the life of the process,
 * and clearAllStatus is where most of it is reset between sessions.
 */
@SuppressLint("StaticFieldLeak")
object RealInteraction {

    const val TAG = "Interaction"

    @SuppressLint("StaticFieldLeak")
    internal var mContext: Context? = null

    /**
     * Held so getPacketRainDialog can dismiss it before building a new rain dialog; written and
     * read through setPrizeResultDialog and getPrizeResultDialog.
     */
    internal var prizeResultDialog: PrizeResultDialog? = null

    internal var confInfo: RealConfInfo? = null

    /**
     * Current user: its tempUserId is matched in the host-change handlers, its userId against
     * award lists, and sendRedPacketOrderMessage returns early while it is null.
     */
    internal var userInfo: UserInfo? = null

    /**
     * Bridge to the host app; most delegating methods here return false, an empty value or do
     * nothing while it is null.
     */
    internal var callback: InteractionCallback? = null

    /**
     * Last host id seen by onHostChanged, used to tell whether this user has just stopped being
     * host.
     */
    private var lastHostId: String? = null

    /**
     * The interaction currently known, written by server queries, chat messages and
     * setCurrentInteractionModel; read by openCurrentInteraction, queryFinishedInteraction and the
     * no-card branch of queryActiveInteraction.
     */
    internal var currentInteractionModel: InteractionModel<out IInteractionData>? = null

    /**
     * Float icon URL of the current third-party interaction; it is sent with every icon update in
     * onCurrentInteractionChanged and cleared when that interaction ends.
     */
    private var thirdTypeIconUrl: String? = null
    /**
     * Weak so a dismissed StartDialog can be collected; interceptAction only reads its visibility.
     */
    internal var interceptDialog: WeakReference<StartDialog>? = null

    /**
     * Set when the server card reports hasPrized == 1, reset when a new prize starts or in
     * clearAllStatus, and returned by getInteractionInfo.
     */
    internal var isPrized = false
    /**
     * Winners gathered from segmented prize results (action 40); splitPrizeJob is the 10-second
     * timeout that stops the draw with whatever has arrived.
     */
    internal var splitPrizeResult: PrizeInfo? = null
    private var splitPrizeJob: Job? = null

    /**
     * Latest queryInteraction coroutine, cancelled when a new query begins.
     */
    private var queryInteractionJob: Job? = null

    internal val userInfoMap = mutableMapOf<String, UserInfo>()

    /**
     * Lenient Gson for chat messages: a JsonObject field sent as a primitive is wrapped, e.g.
     * "abc" becomes {"data":"abc"}, while an array or null there throws IllegalStateException; raw
     * JsonElements pass through; numbers and booleans go through the asFormat helpers; an array
     * where IInteractionData is expected becomes an empty list; JSON null strings become ""; longs
     * are written as strings.
     */
    private val gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(JsonObject::class.java, JsonDeserializer { json, _, _ ->
                with(json) {
                    when {
                        isJsonObject -> {
                            asJsonObject
                        }
                        isJsonPrimitive -> {
                            (JsonObject().apply { addProperty("data", asString) })
                        }
                        else -> throw IllegalStateException("Unsupported json type: $json")
                    }
                }
            })
            .registerTypeAdapter(JsonElement::class.java, JsonDeserializer { json, _, _ ->
                json
            })
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .registerTypeAdapter(Long::class.java, JsonDeserializer { json, _, _ ->
                json.asFormatLong()
            })
            .registerTypeAdapter(Boolean::class.java, JsonDeserializer { json, _, _ ->
                json.asFormatBoolean()
            })
            .registerTypeAdapter(Int::class.java, JsonDeserializer { json, _, _ ->
                json.asFormatInt()
            })
            .registerTypeAdapter(Double::class.java, JsonDeserializer { json, _, _ ->
                json.asFormatDouble()
            })
            .registerTypeAdapter(Float::class.java, JsonDeserializer { json, _, _ ->
                json.asFormatFloat()
            })
            .registerTypeAdapter(IInteractionData::class.java, JsonDeserializer { json, _, _ ->
                if (json.isJsonArray) emptyList<Any>() else json
            })
            .registerTypeAdapter(String::class.java, JsonDeserializer { json, _, _ ->
                if (json.isJsonNull) "" else json.asString
            })
            .create()
    }

    /**
     * The provider is picked on first access only: the stored context's app provider if mContext
     * was set, otherwise the one from app. Later changes to mContext do not switch the instance;
     * the same rule holds for the three view models below.
     */
    private val packetViewModel: RedPacketViewModel by lazy {
        val context = mContext
        if (context == null) {
            app.getAppViewModelProvider(app).get(RedPacketViewModel::class.java)
        } else {
            val provider = context.getAppViewModelProvider()
            provider.get(RedPacketViewModel::class.java)
        }
    }

    /**
     * Holds the vote and answer live data that queryActiveInteraction updates and clearAllStatus
     * empties.
     */
    internal val interactionViewModel: InteractionViewModel by lazy {
        val context = mContext
        if (context == null) {
            app.getAppViewModelProvider(app).get(InteractionViewModel::class.java)
        } else {
            val provider = context.getAppViewModelProvider()
            provider.get(InteractionViewModel::class.java)
        }
    }

    internal val signViewModel: SignViewModel by lazy {
        val context = mContext
        if (context == null) {
            app.getAppViewModelProvider(app).get(SignViewModel::class.java)
        } else {
            val provider = context.getAppViewModelProvider()
            provider.get(SignViewModel::class.java)
        }
    }

    /**
     * Used by getInteractionInfo to fetch awards and by the host message path to record a draw
     * finished by another end.
     */
    internal val prizeViewModel: PrizeViewModel by lazy {
        val context = mContext
        if (context == null) {
            app.getAppViewModelProvider(app).get(PrizeViewModel::class.java)
        } else {
            val provider = context.getAppViewModelProvider()
            provider.get(PrizeViewModel::class.java)
        }
    }

    /**
     * One instance kept for the object's life; initConfig and the config-changed methods mutate
     * its flags instead of replacing it.
     */
    internal val interactionConfig = InteractionConfig()

    /**
     * Copy-on-write, so a receiver may add or remove itself while one of the forEach loops below
     * is notifying; each loop walks a snapshot without ConcurrentModificationException.
     */
    private val customMessageReceiverList = CopyOnWriteArrayList<OnMessageReceiver>()

    /**
     * Pending lifecycle observers for start dialogs, one slot per start type; setStartObserver
     * fills them and removeStartObserver clears them by end type.
     */
    private var questionStartObserver: LifecycleObserver? = null
    private var voteStartObserver: LifecycleObserver? = null
    private var prizeStartObserver: LifecycleObserver? = null
    private var signStartObserver: LifecycleObserver? = null
    private var questionnaireObserver: LifecycleObserver? = null

    /**
     * Arrival time of a sign-in start message; set to 0 on init and when a sign-in is restored
     * from a server query, where serverTime is filled instead.
     */
    internal var signReachTime = 0L

    /**
     * 设置调试日志开关；默认关闭
     */
    fun setVerboseSecretLogEnabled(enabled: Boolean) {
        // Stored in a volatile field, so a change made on one thread is visible on others.
        verboseSecretLogEnabled = enabled
        LogUtil.i(TAG, "setVerboseSecretLogEnabled=$enabled")
    }

    /**
     * Must run before queries: it sets the context, conference and user data used throughout and
     * clears signReachTime from any earlier session.
     */
    fun initConfInfo(context: Context, confInfo: RealConfInfo, userInfo: UserInfo) {
        mContext = context
        this.confInfo = confInfo
        this.userInfo = userInfo
        signReachTime = 0L
        LogUtil.i(TAG, "init, $confInfo, $userInfo")
    }

    fun initConfig(interactionConfig: InteractionConfig) {
        LogUtil.i(TAG, "init config: $interactionConfig")

        // Copies the four flags into the existing config object, so code already holding
        // interactionConfig sees the new values.
        this.interactionConfig.run {
            interactiveCard = interactionConfig.interactiveCard
            redEnvelope = interactionConfig.redEnvelope
            signIn = interactionConfig.signIn
            lottery = interactionConfig.lottery
        }
    }

    /**
     * Keeps the first callback; later registrations are ignored until setCallback or
     * clearAllStatus replaces or clears it.
     */
    fun registerCallback(callback: InteractionCallback) {
        if (this.callback == null) {
            this.callback = callback
        }
    }

    /**
     * Unlike registerCallback this always replaces the bridge, and null detaches it.
     */
    fun setCallback(callback: InteractionCallback?) {
        this.callback = callback
    }

    fun getCallback(): InteractionCallback? = callback

    fun addCustomMessageReceiver(customMessageReceiver: OnMessageReceiver) {
        customMessageReceiverList.add(customMessageReceiver)
    }

    fun removeCustomMessageReceiver(customMessageReceiver: OnMessageReceiver) {
        customMessageReceiverList.remove(customMessageReceiver)
    }

    fun getConfInfo() = confInfo

    fun getUserInfo() = userInfo

    fun getAllUserId(): List<Long> {
        // A null list from the callback, or no callback, gives an empty list.
        callback?.getAllUserId()?.let { return it }
        return emptyList()
    }

    fun isLive(): Boolean {
        return callback?.isLive() == true
    }

    fun isHost(): Boolean {
        return callback?.isHost() == true
    }

    internal fun isRoleMaster(): Boolean {
        return callback?.isRoleMaster() == true
    }

    private fun needQueryReward(): Boolean {
        return callback?.needQueryReward() == true
    }

    fun isInChat(): Boolean {
        // True only when the top activity is an instance of the chat activity class the callback
        // reports; no callback or no class gives false.
        val chatActivityClass = callback?.getChatActivityClass<AppCompatActivity>() ?: return false
        return chatActivityClass.isInstance(ActivityManager.getTopActivity())
    }

    fun isSelfRoom(roomId: Long): Boolean {
        return callback?.isSelfRoom(roomId) ?: false
    }

    /**
     * Only entering the waiting room (true) releases the questionnaire screen; leaving it does
     * nothing here.
     */
    fun onWaitingRoom(inWaitingRoom: Boolean) {
        if (!inWaitingRoom) {
            return
        }

        QuestionnaireActivity.release()
    }

    /**
     * Asks the server for the active card and acts on the first non-empty list in this order:
     * prize, survey, vote, sign, question, exam, third; only its first element is used. A card
     * with no lists clears the icon and closes or stops local dialogs; a null card does nothing.
     * Exceptions are printed, logged and not rethrown.
     */
    internal suspend fun queryActiveInteraction(req: CurrentInteractionReq) {
        try {
            val response = ServiceManager.interactionCardService()
                .getActiveStatusInteraction(req)

            if (response.isSuccess()) {
                val interactionCard = response.data

                LogUtil.i(TAG, "current interaction: $interactionCard")

                if (interactionCard != null) {
                    // Recorded before the host check, so a host also receives onPrized.
                    if (interactionCard.extend?.hasPrized == 1) {
                        isPrized = true
                        callback?.onPrized()
                    }

                    if (callback?.isHost() == true) {
                        // 主持人只在有第三方互动时才继续处理
                        if (interactionCard.third.isNullOrEmpty()) {
                            LogUtil.i(
                                TAG,
                                "queryActiveInteraction: current is host and no third active interaction, return"
                            )
                            return
                        }
                    }

                    when {
                        // Branch order sets priority: a card holding both a prize and a
                        // third-party item, even for a host, is handled as a prize.
                        interactionCard.prize.isNullOrEmpty().not() -> {
                            val prizeInfo = interactionCard.prize!![0].data
                            // Runs in a new main-thread coroutine, so queryActiveInteraction
                            // returns before the prize is started or stopped.
                            MainScope().launch {
                                val isFinished =
                                    FinishedPrizeGuard.shouldHandleFinishedPrize(prizeInfo.prizeId)
                                LogUtil.d(
                                    TAG,
                                    """
                                ActiveInfo prize
                                prize = ${prizeInfo.prizeId}
                                isFinished = $isFinished
                            """.trimIndent()
                                )
                                // A prize the guard says to handle as finished goes straight to
                                // onPrizeStop with the card data.
                                if (isFinished) {
                                    onPrizeStop(prizeInfo)
                                } else {
                                    // Otherwise a prize the guard already marks finished is
                                    // dropped without starting or stopping.
                                    if (FinishedPrizeGuard.isFinished(prizeInfo.prizeId)) {
                                        return@launch
                                    }

                                    val ts = CurrentTime.get()
                                    val startTime = prizeInfo.startTime
                                    LogUtil.d(
                                        TAG,
                                        """
                                    ActiveInfo
                                    Now = $ts
                                    STime = $startTime
                                """.trimIndent()
                                    )
                                    // A start older than 10 * 1000 = 10000 units of CurrentTime
                                    // counts as over: ts 25000 and startTime 10000 differ by 15000
                                    // > 10000, so the stop path runs. An exception in the
                                    // comparison counts as not skipped.
                                    val skipLimit = 10 * 1000
                                    val skip = runCatching { ts - startTime > skipLimit }.getOrDefault(false)
                                    if (skip) {
                                        onPrizeStop(prizeInfo)
                                        return@launch
                                    }

                                    prizeInfo.stages = null // start 之前需要清理
                                    isPrized = false // 正在开始抽奖，重置为 false
                                    onPrizeStart(prizeInfo)
                                }
                            }
                        }

                        interactionCard.survey.isNullOrEmpty().not() -> {
                            val status = interactionCard.survey!![0]
                            val surveyInfo = status.data
                            // This return leaves the whole query, not just the branch; the same
                            // holds for the ended checks of vote, question and exam below.
                            if (surveyInfo.surveyState == 2) {
                                return
                            }

                            // The model with bizType 1 and action 1 lets openCurrentInteraction
                            // reopen this survey later.
                            currentInteractionModel = InteractionModel(
                                1, 1, System.currentTimeMillis(), null, null, ExtraInfo(0), surveyInfo
                            )
                            if (status.status == 0) {
                                // 未点击
                                showQuestionDialog(surveyInfo)
                            } else {
                                // 已点击
                                interactionViewModel.voteInfoLiveData.value = surveyInfo
                                // An EmptyEntity under the surveyId marks the survey as already
                                // answered in the shared map; when the map's value is null nothing
                                // is recorded.
                                val answerRspMap = interactionViewModel.answerRspMapLiveData.value
                                answerRspMap?.set(surveyInfo.surveyId, EmptyEntity())
                                // (1, 1) maps to the question icon in onCurrentInteractionChanged.
                                onCurrentInteractionChanged(1, 1)
                            }
                        }

                        interactionCard.vote.isNullOrEmpty().not() -> {
                            val status = interactionCard.vote!![0]
                            val voteInfo = status.data
                            if (voteInfo.surveyState == 2) {
                                return
                            }

                            currentInteractionModel = InteractionModel(
                                2, 4, System.currentTimeMillis(), null, null, ExtraInfo(0), voteInfo
                            )
                            // When already clicked, (-1, -1) is reported; in dispatch it matches
                            // no list, so the questionnaire screen is released and the icon value
                            // is -1.
                            if (status.status == 0) {
                                // 未点击
                                showVoteDialog(voteInfo)
                            } else {
                                // 已点击
                                onCurrentInteractionChanged(-1, -1)
                            }
                        }

                        interactionCard.sign.isNullOrEmpty().not() -> {
                            val info = interactionCard.sign!![0]
                            val signInfo = info.data
                            // Only sign states 1 and 2 are handled; any other state does nothing.
                            if (signInfo.signState == 1) {
                                // 签到已开始
                                if (info.status == 0) {
                                    // 未点击
                                    if (!SignViewModel.isSigned(signInfo.signId)) {
                                        // The query path clears the local arrival time and records
                                        // server time instead, scaled by 1000, e.g. a timestamp of
                                        // 1234 becomes 1234000.
                                        signReachTime = 0L
                                        signInfo.serverTime = response.timestamp * 1000
                                        showSignDialog(signInfo)
                                    }
                                } else {
                                    // 已点击
                                    SignViewModel.signResultData[signInfo.signId] = true
                                }
                            } else if (signInfo.signState == 2) {
                                // 签到已结束
                                SignDialog.instance?.dismiss()
                                if (!SignViewModel.isSigned(signInfo.signId)) {
                                    // 当前用户，没有签到
                                    showStopSignDialog()
                                }
                            }
                        }

                        interactionCard.question.isNullOrEmpty().not() -> {
                            val surveyInfo = interactionCard.question!![0].data
                            if (surveyInfo.surveyState == 2) {
                                return
                            }

                            val action = when (surveyInfo.stage) {
                                // 问卷状态的映射
                                0, 1 -> 22  // 开始
                                2 -> 24  // 继续
                                3 -> 25 // 暂停
                                else -> 26 // 结束
                            }

                            // The model carries the mapped action, e.g. stage 3 gives 25, which
                            // onCurrentInteractionChanged maps to the question icon and
                            // openCurrentInteraction treats as a running questionnaire.
                            currentInteractionModel = InteractionModel(
                                10, action, System.currentTimeMillis(), null, null, ExtraInfo(0), surveyInfo
                            )

                            // 处理问卷状态
                            onCurrentInteractionChanged(
                                bizType = 10, action = action
                            )
                        }

                        interactionCard.exam.isNullOrEmpty().not() -> {
                            val surveyInfo = interactionCard.exam!![0].data
                            if (surveyInfo.surveyState == 2) {
                                return
                            }

                            // Exam stages mirror the question mapping shifted by 5: stage 2 gives
                            // 29, stage 3 gives 30, and any stage above 3 gives 31.
                            val action = when (surveyInfo.stage) {
                                // 考试状态的映射
                                0, 1 -> 27  // 开始
                                2 -> 29
                                3 -> 30
                                else -> 31 // 结束
                            }

                            currentInteractionModel = InteractionModel(
                                11, action, System.currentTimeMillis(), null, null, ExtraInfo(0), surveyInfo
                            )

                            // 处理考试状态
                            onCurrentInteractionChanged(
                                bizType = 11, action = action
                            )
                        }

                        interactionCard.third.isNullOrEmpty().not() -> {
                            // isFloatWindow is nulled here before serialization, whereas
                            // openCurrentInteraction sets it to false before sending the same
                            // object.
                            val thirdInteraction = interactionCard.third!!.first().data
                            thirdInteraction.isFloatWindow = null
                            currentInteractionModel = InteractionModel(
                                128, 128, System.currentTimeMillis(), null, null, ExtraInfo(0), thirdInteraction
                            )
                            thirdTypeIconUrl = thirdInteraction.floatWindowIconUrl

                            // The object is round-tripped through JSON to hand the callback a
                            // JsonObject; a null JSON string falls back to "".
                            val json = GsonUtils.toJson(thirdInteraction)
                            val jsonObject = GsonUtils.fromJson(
                                json ?: "", JsonObject::class.java
                            )
                            callback?.onThirdInteractionChanged(jsonObject)

                            // 第三方互动
                            onCurrentInteractionChanged(128, 128)
                        }

                        else -> {
                            // The icon is cleared first, then the locally held model decides which
                            // dialogs to close or which stop prompt to show.
                            thirdTypeIconUrl = null
                            callback?.onCurrentInteractionChanged(null, null, 0, null)

                            if (currentInteractionModel?.content == null) {
                                // 当前没有互动，直接关闭本地已打开的窗口
                                InteractionVoteDialogFragment.questionInstance?.dismiss()
                                InteractionVoteDialogFragment.voteInstance?.dismiss()
                                PrizeStartDialog.instance?.dismiss()
                                SignDialog.instance?.dismiss()
                            } else {
                                // 当前有互动，没有数据下发，再判断其他状态
                                when (val content = currentInteractionModel?.content) {
                                    is SurveyInfo -> {
                                        // Ended surveys are left alone; surveyType 1 gets the
                                        // stop-question prompt, type 2 the stop-vote prompt, and
                                        // other types nothing.
                                        if (content.surveyState == 2) return
                                        if (content.surveyType == 1) {
                                            showStopQuestionDialog()
                                        } else if (content.surveyType == 2) {
                                            showStopVoteDialog(content)
                                        }
                                    }

                                    is SignInfo -> {
                                        if (content.signState == 2) return
                                        // 停止签到
                                        SignDialog.instance?.dismiss()
                                    }

                                    is PrizeInfo -> {
                                        // A prize that has not ended only closes the sign dialog
                                        // here; the prize dialog itself is left open.
                                        if (content.prizeState == 2) return
                                        SignDialog.instance?.dismiss()
                                    }

                                    else -> {
                                        InteractionVoteDialogFragment.questionInstance
                                            ?.dismiss()
                                        InteractionVoteDialogFragment.voteInstance?.dismiss()
                                        PrizeStartDialog.instance?.dismiss()
                                        SignDialog.instance?.dismiss()
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "query current interaction exception", e)
        }
    }

    /**
     * Polls for a result only while the model's action is 7 and PrizeStartDialog is showing; a
     * prizeState of 2 in the response stops the draw. The cast expects PrizeInfo content; a
     * mismatch throws and is caught and logged below.
     */
    internal suspend fun queryFinishedInteraction() {
        try {
            val action = currentInteractionModel?.action
            if (action == 7) {
                if (isDialogShowing(PrizeStartDialog.instance).not()) return
                val content = currentInteractionModel?.content as PrizeInfo
                val req = PrizeResultReq(content.prizeId.toLong())
                val response = ServiceManager.interactionCardService()
                    .getPrizeResult(req)
                if (response.isSuccess()) {
                    response.data?.let { prizeResult ->
                        if (prizeResult.prizeState == 2) {
                            onPrizeStop(prizeResult)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "query current finished interaction exception", e)
        }
    }

    /**
     * Runs only when the callback asks for reward queries. It finds this user's entry by userId;
     * with stars above 0 it waits 500 ms and shows a type-1 reward animation carrying the star
     * count on the top activity's fragment manager, so nothing shows if that activity is not an
     * AppCompatActivity.
     */
    internal suspend fun queryMyRewards(req: AwardsInteractionReq) {
        if (!needQueryReward()) return
        try {
            val response = ServiceManager.interactionCardService()
                .getAwardResult(req)
            if (response.isSuccess()) {
                response.data?.let { rsp ->
                    rsp.awards?.find { it.user.userId == userInfo?.userId }?.let { myRewards ->
                        val stars = myRewards.stars
                        if (stars > 0) {
                            MainScope().tryLaunch({
                                delay(500)
                                getRewardAnimDialog(
                                    1, 0L, mutableListOf(), mutableListOf(), stars
                                ).let { dialog -> getFragmentManager()?.let { dialog.show(it, RewardAnimDialogFragment::class.java.simpleName) } }
                            })
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setCurrentInteractionModel(currentInteractionModel: InteractionModel<out IInteractionData>?) {
        this.currentInteractionModel = currentInteractionModel
    }

    fun getCurrentInteractionModel() = currentInteractionModel

    /**
     * True when the fragment's dialog is showing, or for PrizeStartDialog when its own isShowing
     * flag is set; a null fragment or one without a dialog gives false.
     */
    fun isDialogShowing(dialogFragment: DialogFragment?): Boolean {
        if (dialogFragment != null && dialogFragment.dialog != null) {
            if (dialogFragment.dialog!!.isShowing ||
                (dialogFragment is PrizeStartDialog && dialogFragment.isShowing)
            ) {
                return true
            }
        }
        return false
    }

    private fun isActivityForeground(activity: AppCompatActivity): Boolean {
        // Only RESUMED counts; an activity that is started but paused is treated as background.
        return activity.lifecycle.currentState == Lifecycle.State.RESUMED
    }

    // 结束类型会移除对应开始弹窗尚未触发的观察者
    private fun removeStartObserver(type: Int, lifecycle: Lifecycle) {
        // Maps each end type to its start slot: 3 clears the type-1 observer, 6 type 4, 8 type 7,
        // 11 type 9, and 26 or 31 the slot shared by 22 and 27. Other types remove nothing.
        when (type) {
            3 -> {
                questionStartObserver?.run {
                    lifecycle.removeObserver(this)
                    questionStartObserver = null
                }
            }

            6 -> {
                voteStartObserver?.run {
                    lifecycle.removeObserver(this)
                    voteStartObserver = null
                }
            }

            8 -> {
                prizeStartObserver?.run {
                    lifecycle.removeObserver(this)
                    prizeStartObserver = null
                }
            }

            11 -> {
                signStartObserver?.run {
                    lifecycle.removeObserver(this)
                    signStartObserver = null
                }
            }

            26, 31 -> {
                questionnaireObserver?.run {
                    lifecycle.removeObserver(this)
                    questionnaireObserver = null
                }
            }
        }
    }

    /**
     * Keeps the observer only for start types 1, 4, 7, 9, 22 and 27; for other types, end types
     * included, the observer is added to the lifecycle without being kept.
     */
    private fun setStartObserver(type: Int, observer: LifecycleObserver) {
        when (type) {
            1 -> {
                questionStartObserver = observer
            }

            4 -> {
                voteStartObserver = observer
            }

            7 -> {
                prizeStartObserver = observer
            }

            9 -> {
                signStartObserver = observer
            }

            22, 27 -> {
                questionnaireObserver = observer
            }
        }
    }

    /**
     * Runs block at once when the callback's interaction target is a resumed AppCompatActivity.
     * Otherwise it removes the start observer this type ends, builds an observer with
     * inMeetingResumeObserver and adds it to the activity's lifecycle. A missing or
     * non-AppCompatActivity target only logs, so block is dropped. Example: type 6 while paused
     * first detaches a pending vote start observer (type 4).
     */
    fun addInMeetingResumeObserver(
        type: Int = 0,
        block: (activity: AppCompatActivity) -> Unit
    ) {
        val activity = callback?.getInteractionTarget()
        if (activity == null || activity !is AppCompatActivity) {
            LogUtil.i(TAG, "current activity is invalid to get lifecycle state")
            LogUtil.i(TAG, "current activity class is ${activity?.javaClass?.name}")
            return
        }

        val isResume: Boolean = isActivityForeground(activity)
        if (isResume) {
            block(activity)
            return
        }

        // Before anything is added, an end type detaches its pending start observer, so a start
        // queued while paused is removed before its end is queued.
        removeStartObserver(type, activity.lifecycle)

        val observer = inMeetingResumeObserver(type, block, activity)

        setStartObserver(type, observer)

        activity.lifecycle.addObserver(observer)
    }

    fun setPrizeResultDialog(prizeResultDialog: PrizeResultDialog?) {
        this.prizeResultDialog = prizeResultDialog
    }

    fun getPrizeResultDialog(): PrizeResultDialog? = prizeResultDialog

    fun notifyPrizeAllFillIn(fill: Boolean) {
        callback?.prizeAllFillIn(fill)
    }

    fun notifyInteractionActivityFinished() {
        callback?.onInteractionActivityFinished()
    }

    /**
     * Closes any current rain dialog and the stored prize result dialog before creating a fresh
     * instance; the returned dialog is not shown here.
     */
    fun getPacketRainDialog(): PacketRainDialog {
        PacketRainDialog.instance?.dismiss()
        prizeResultDialog?.dismiss()
        return PacketRainDialog.newInstance()
    }

    /**
     * newInstance(true) gives the question form and newInstance(false) in getVoteDialog the vote
     * form; each first dismisses the previous instance of its kind.
     */
    fun getQuestionDialog(): InteractionVoteDialogFragment {
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        return InteractionVoteDialogFragment.newInstance(true)
    }

    fun getVoteDialog(): InteractionVoteDialogFragment {
        InteractionVoteDialogFragment.voteInstance?.dismiss()
        return InteractionVoteDialogFragment.newInstance(false)
    }

    fun getPacketListDialog(): RedPacketListDialogFragment {
        RedPacketListDialogFragment.instance?.dismiss()
        return RedPacketListDialogFragment.newInstance()
    }

    internal fun getPacketViewModel(): RedPacketViewModel = packetViewModel

    fun getInteractionViewModel(): InteractionViewModel = interactionViewModel

    fun getPrizeViewModel(): PrizeViewModel = prizeViewModel

    fun getSignViewModel(): SignViewModel = signViewModel

    /**
     * Dismisses any live reward animation first; the new one is returned unshown.
     */
    fun getRewardAnimDialog(
        type: Int,
        fromUserId: Long,
        toUserIds: List<Long>,
        roomIds: List<Long>,
        count: Int
    ): RewardAnimDialogFragment {
        RewardAnimDialogFragment.instance?.dismiss()
        return RewardAnimDialogFragment.newInstance(
            type, fromUserId, toUserIds, roomIds, count
        )
    }

    /**
     * Computes the entry icon for a (bizType, action) pair and sends it to the callback with
     * thirdTypeIconUrl and extras. The work passes through interceptAction, so it runs later on
     * the main dispatcher.
     */
    fun onCurrentInteractionChanged(bizType: Int, action: Int, extras: Any? = null) {
        // 按互动类型与动作更新互动入口图标
        fun dispatch(changedBizType: Int, changedAction: Int) {
            // Branches are checked in order: (2,4) and (1,1) give the question icon, (128,128)
            // gives null, (10,24) the question icon, (11,31) releases the questionnaire screen and
            // gives null, and (3,7) or (128,130) match nothing, release the screen and give -1.
            val iconRes: Int? = if (changedBizType == 2 && changedAction == 4) {
                R.drawable.gnet_svg_interaction_question_type
            } else if (changedBizType == 1 && changedAction == 1) {
                R.drawable.gnet_svg_interaction_question_type
            } else if (changedBizType == 128 && changedAction in listOf(128, 129)) {
                null
            } else if (changedAction in listOf(22, 23, 24, 25)) {
                R.drawable.gnet_svg_interaction_question_type
            } else if (changedAction in listOf(27, 28, 29, 30)) {
                R.drawable.gnet_svg_interaction_question_type
            } else if (changedAction in listOf(26, 31, 3, 6, 5)) {
                QuestionnaireActivity.release()
                null
            } else {
                QuestionnaireActivity.release()
                -1
            }

            callback?.onCurrentInteractionChanged(iconRes, thirdTypeIconUrl, changedAction, extras)
        }

        LogUtil.i(
            TAG, "onCurrentInteractionChanged, bizType:$bizType, action:$action, extras:$extras"
        )
        interceptAction(bizType, action) { changedBizType, changedAction ->
            dispatch(changedBizType, changedAction)
        }
    }

    /**
     * Queues InterceptDismissAction with type 0, so no observer slot is touched, then posts
     * afterIntercept to the main dispatcher through a new MainScope, so the icon update runs after
     * the current call returns. The visibility check for actions 23 and 28 only logs.
     */
    private fun interceptAction(bizType: Int, action: Int, afterIntercept: (Int, Int) -> Unit) {
        if (interceptDialog?.get()?.isVisible == true && (action == 23 || action == 28)) {
            LogUtil.i(TAG, "interceptDialog isVisible = ${interceptDialog?.get()?.isVisible}")
        }

        addInMeetingResumeObserver(block = InterceptDismissAction)
        MainScope().launch {
            afterIntercept(bizType, action)
        }
    }

    /**
     * Returns when a PrizeStartDialog for the same prizeId is already showing; otherwise queues
     * the start under type 7, which a later type-8 end can detach.
     */
    internal fun onPrizeStart(prizeInfo: PrizeInfo) {
        val isDialogShowing = isDialogShowing(PrizeStartDialog.instance)
        if (isDialogShowing && prizeInfo.prizeId == PrizeStartDialog.instance?.prizeId) {
            LogUtil.i(TAG, "prize dialog is showing: ${prizeInfo.prizeId}")
            return
        }
        addInMeetingResumeObserver(
            7, onPrizeStartAction(prizeInfo)
        )
    }

    /**
     * Cancels the split-prize timeout first, so it cannot issue a second stop, then posts the
     * package-level onPrizeStop on the main dispatcher.
     */
    fun onPrizeStop(prizeResult: PrizeInfo) {
        splitPrizeJob?.cancel()
        MainScope().launch {
            com.sellelor.interaction.onPrizeStop(prizeResult)
        }
    }

    /**
     * The types these helpers pass (1, 4, 3, 11, 6, 9) choose the observer slot that
     * setStartObserver fills or removeStartObserver clears.
     */
    internal fun showQuestionDialog(surveyInfo: SurveyInfo) {
        addInMeetingResumeObserver(
            1, ShowQuestionDialogAction(surveyInfo)
        )
    }

    internal fun showVoteDialog(voteInfo: SurveyInfo) {
        addInMeetingResumeObserver(
            4, ShowVoteDialogAction(voteInfo)
        )
    }

    private fun showStopQuestionDialog() {
        addInMeetingResumeObserver(
            3, ShowStopQuestionDialogAction
        )
    }

    internal fun showStopSignDialog() {
        addInMeetingResumeObserver(
            11, ShowStopSignDialogAction
        )
    }

    private fun showStopVoteDialog(voteInfo: SurveyInfo) {
        addInMeetingResumeObserver(
            6, ShowStopVoteDialogAction(voteInfo)
        )
    }

    internal fun showSignDialog(signInfo: SignInfo) {
        addInMeetingResumeObserver(
            9, ShowSignDialogAction(signInfo)
        )
    }

    /**
     * Acts only for this user's tempUserId. Joining closes all dialogs, tells receivers true and
     * clears the icon; leaving tells receivers false and queries the server again to restore the
     * current interaction.
     */
    fun onJoinHostChanged(userId: String?, isJoinHost: Boolean) {
        if (userId != null && userId == getUserInfo()?.tempUserId) {
            if (isJoinHost) {
                dismissAllDialog()
                customMessageReceiverList.forEach {
                    it.onJoinHostChanged(true)
                }
                callback?.onCurrentInteractionChanged(null, null, 0, null)
            } else {
                customMessageReceiverList.forEach {
                    it.onJoinHostChanged(false)
                }
                queryInteraction()
            }
        }
    }

    /**
     * Example: lastHostId is this user and newId is someone else, so receivers get false and
     * queryInteraction runs. If newId is this user, dialogs close, receivers get true, the icon is
     * cleared and lastHostId is set before returning. Equal ids change only lastHostId.
     */
    fun onHostChanged(oldId: String?, newId: String?) {
        LogUtil.i(TAG, "onHostChanged, $oldId -> $newId")
        if (oldId != newId) {
            if (newId != null && newId == getUserInfo()?.tempUserId) {
                dismissAllDialog()
                customMessageReceiverList.forEach {
                    it.onHostChanged(true)
                }
                callback?.onCurrentInteractionChanged(null, null, 0, null)
                lastHostId = newId
                return
            }
            customMessageReceiverList.forEach {
                it.onHostChanged(false)
            }
            // Compares the stored previous host, not the oldId argument.
            val lastId = lastHostId
            if (lastId != null && lastId == getUserInfo()?.tempUserId) {
                queryInteraction()
            }
        }
        lastHostId = newId
    }

    /**
     * Each call uses a fresh MainScope; keeping the job lets the next call cancel it.
     */
    fun queryInteraction() {
        // Cancelling the previous job means only the latest query applies.
        queryInteractionJob?.cancel()
        queryInteractionJob = MainScope().launch {
            com.sellelor.interaction.queryInteraction()
        }
    }

    /**
     * Uses type 0, so this dismissal never pairs with a start observer.
     */
    private fun dismissAllDialog() {
        // 关闭所有占位页面与互动工具页面
        addInMeetingResumeObserver(block = DismissAllDialogAction)
    }

    /**
     * Parses message once as raw CustomData to read type, bizType and action, then again with a
     * full generic type per bizType so content gets its real class. Hosts handle only prize-end
     * messages from other ends; others need type 1, and bizType 7 is dropped. Paths that do not
     * return early end in onCurrentInteractionChanged.
     */
    fun dispatchChatRoomCustomMessage(from: String, message: String, fromRole: Int = 0) {
        // 分段下发的抽奖结果：合并同一抽奖的中奖者，超时后按已收到的结果结束抽奖
        fun handleSplitPrizeResult(data: CustomData<PrizeInfo>, result: PrizeInfo) {
            // A model whose content is not PrizeInfo is replaced by this fragment's model, so
            // later code sees the prize.
            if (currentInteractionModel?.content !is PrizeInfo) {
                currentInteractionModel = data.data
            }
            val current = splitPrizeResult
            if (current == null) {
                splitPrizeResult = result
                splitPrizeJob?.cancel()
                // The first fragment starts a 10000 ms timer on Main; when it fires, the collected
                // result, or an empty winner list, stops the draw. Example: fragments of one prize
                // at 0 s and 3 s merge their winners, and without a final message the stop comes
                // at 10 s.
                splitPrizeJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(10000L)
                    LogUtil.i(TAG, "cancel split prize due to timeout")
                    if (splitPrizeResult != null) {
                        onPrizeStop(splitPrizeResult!!)
                    } else {
                        onPrizeStop(PrizeInfo(winners = ArrayList()))
                    }
                }
            } else if (current.prizeId == result.prizeId) {
                // The same prizeId appends this fragment's winners; a different prizeId replaces
                // the stored result without restarting the timer.
                splitPrizeResult?.winners?.addAll(result.winners?.toList() ?: emptyList())
            } else {
                splitPrizeResult = result
            }
        }

        // Blank input, whitespace only included, is dropped before any parsing.
        if (message.isBlank()) {
            LogUtil.i(TAG, "dispatchChatRoomCustomMessage --> message is blank, return")
            return
        }

        val customData = gson.fromJson(message, CustomData::class.java)

        val action = customData.data.action
        val customBusData = customData.data

        // 主持人只处理其他端结束抽奖的消息（第三方互动除外）
        if (isHost() && customData.data.bizType != 128) {
            // From a host, only type-1 prize messages with action 8 or 40 are used: the prize is
            // marked finished, the view model records that another end submitted the result, and
            // the winners are queued under type 8, which detaches a pending prize start observer.
            if (customData.type == 1 && customData.data.bizType == 3 && (action == 8 || action == 40)) {
                val prizeInfo = gson.fromJson<CustomData<PrizeInfo>>(
                    message, genericType<CustomData<PrizeInfo>>()
                ).data.content
                FinishedPrizeGuard.markFinished(prizeInfo.prizeId.toLongOrNull())
                prizeViewModel.finishPrizeByOtherHost() // 标记其他端已提交抽奖结果
                addInMeetingResumeObserver(
                    8, PrizeWinnerDialogAction(prizeInfo)
                )
            }
            return
        }

        if (customData.type != 1) return

        if (isHost() && customData.data.bizType != 128) {
            LogUtil.i(TAG, "dispatchChatRoomCustomMessage: current is host, ignore not third msg")
            return
        }

        // bizType 7 messages are dropped before any state changes.
        if (customBusData.bizType == 7) return

        // Set only by third-party action 130 and passed on as extras.
        var extras: String? = null
        when (customBusData.bizType) {
            1 -> {
                val surveyInfo = gson.fromJson<CustomData<SurveyInfo>>(
                    message, genericType<CustomData<SurveyInfo>>()
                )
                currentInteractionModel = surveyInfo.data
                val content = surveyInfo.data.content
                // Action 1 wraps the show in DismissPacketDialogAction under type 1, which
                // occupies the question start slot; action 3 resets the page index and shows the
                // stop prompt; other actions only update the model.
                if (action == 1) {
                    dismissPacketDialog(1) {
                        showQuestionDialog(content)
                    }
                } else if (action == 3) {
                    // 重置投票页的index
                    interactionViewModel.votePageIndex = 0
                    // 结束问卷/答题时，需要弹结束提示
                    showStopQuestionDialog()
                }
            }

            2 -> {
                val voteInfo = gson.fromJson<CustomData<SurveyInfo>>(
                    message, genericType<CustomData<SurveyInfo>>()
                )
                currentInteractionModel = voteInfo.data
                val content = voteInfo.data.content
                // Same pattern as the question case, with action 4 to show under type 4 and action
                // 6 to stop.
                if (action == 4) {
                    dismissPacketDialog(4) {
                        showVoteDialog(content)
                    }
                } else if (action == 6) {
                    // 重置投票页的index
                    interactionViewModel.votePageIndex = 0
                    // 结束投票时，需要弹提示
                    showStopVoteDialog(content)
                }
                LogUtil.i(TAG, "survey info: $content")
            }

            3 -> {
                // Action 7 goes to onPrizeStart, 8 to onPrizeStop with a full result, and 40
                // carries results in fragments; other actions only reach the icon update.
                when (action) {
                    7 -> {
                        val prize = gson.fromJson<CustomData<PrizeInfo>>(
                            message, genericType<CustomData<PrizeInfo>>()
                        )
                        currentInteractionModel = prize.data
                        val prizeInfo = prize.data.content
                        LogUtil.i(TAG, "prize info: $prizeInfo")
                        dismissPacketDialog(7) { onPrizeStart(prizeInfo) }
                    }

                    8 -> {
                        val prize = gson.fromJson<CustomData<PrizeInfo>>(
                            message, genericType<CustomData<PrizeInfo>>()
                        )
                        currentInteractionModel = prize.data
                        val prizeInfo = prize.data.content
                        LogUtil.i(TAG, "prize result: $prizeInfo")
                        onPrizeStop(prizeInfo)
                    }

                    40 -> {
                        val prizeInfo = gson.fromJson<CustomData<PrizeInfo>>(
                            message, genericType<CustomData<PrizeInfo>>()
                        )

                        val data = prizeInfo.data.content

                        // Status 0 only merges and leaves the timer running; any other status
                        // merges this last part and stops the draw at once.
                        if (prizeInfo.data.status == 0) {
                            handleSplitPrizeResult(prizeInfo, data)
                        } else {
                            handleSplitPrizeResult(prizeInfo, data)
                            if (splitPrizeResult != null) {
                                onPrizeStop(splitPrizeResult!!)
                            } else {
                                currentInteractionModel = null
                                onPrizeStop(PrizeInfo(winners = ArrayList()))
                            }
                        }
                    }
                }
            }

            4 -> {
                val sign = gson.fromJson<CustomData<SignInfo>>(
                    message, genericType<CustomData<SignInfo>>()
                )
                currentInteractionModel = sign.data
                val signInfo = sign.data.content
                LogUtil.i(TAG, "sign info: $signInfo")
                when (action) {
                    9 -> {
                        LogUtil.i(TAG, "START_SIGN: $message")
                        // Arrival time of the start message; the server query path resets it.
                        signReachTime = System.currentTimeMillis()
                        dismissPacketDialog(9) { showSignDialog(signInfo) }
                    }

                    10 -> {
                        LogUtil.i(TAG, "SIGN_INFO: $message")
                    }

                    11 -> {
                        LogUtil.i(TAG, "STOP_SIGN: $message")
                        // Action 11 closes the sign dialog for everyone; users who have not signed
                        // also get the stop prompt under type 11, which detaches a pending sign
                        // start.
                        addInMeetingResumeObserver(
                            block = DismissSignDialogAction
                        )
                        // 签到结束提示
                        if (!SignViewModel.isSigned(signInfo.signId)) {
                            dismissPacketDialog(11) { showStopSignDialog() }
                        }
                    }
                }
            }

            10 -> {
                val questionnaire = gson.fromJson<CustomData<SurveyInfo>>(
                    message, genericType<CustomData<SurveyInfo>>()
                )
                currentInteractionModel = questionnaire.data

                // Receivers get a JSON wrapper around the raw message; then action 23 returns
                // before the icon update, and 26 queues the ended action under type 26, detaching
                // a pending questionnaire start.
                dispatchQuestionAndExaminationMessage(
                    customBusData.bizType, customData, message
                )

                when (action) {
                    23 -> return
                    26 -> addInMeetingResumeObserver(
                        26,
                        QuestionnaireEndedAction
                    )
                }
            }

            11 -> {
                val examination = gson.fromJson<CustomData<SurveyInfo>>(
                    message, genericType<CustomData<SurveyInfo>>()
                )
                currentInteractionModel = examination.data

                // The exam case mirrors it: 28 returns early and 31 is queued under type 31.
                dispatchQuestionAndExaminationMessage(
                    customBusData.bizType, customData, message
                )

                when (action) {
                    28 -> return
                    31 -> addInMeetingResumeObserver(
                        31,
                        ExaminationEndedAction
                    )
                }
            }

            6 -> {
                LogUtil.d(TAG, "REWARD: $message")
            }

            5 -> {
                // Only action 12 is forwarded; sendRedPacketOrderMessage builds this same bizType
                // 5, action 12 shape.
                if (action == 12) {
                    // 红包下单成功
                    RedPacketDispatcher.dispatch(from, message, fromRole)
                }
            }

            128 -> {
                when (action) {
                    128 -> {
                        val content = gson.fromJson<CustomData<InteractionStartContent>>(
                            message, genericType<CustomData<InteractionStartContent>>()
                        ).data.content
                        // The start content becomes a ThirdInteraction: the float flag is true
                        // only when nofloatIcon is exactly 0, and uuid is appended when absent,
                        // e.g. "a?b=1" with id "x9" becomes "a?b=1&uuid=x9"; a URL already
                        // containing "uuid=" is kept, and a null URL gives "&uuid=x9".
                        val interaction = ThirdInteraction(
                            content.iteractid,
                            content.nofloatIcon != null && content.nofloatIcon == 0,
                            if (content.url?.contains("uuid=") == true) {
                                content.url
                            } else {
                                "${content.url.orEmpty()}&uuid=${content.iteractid}"
                            },
                            content.floatWindowIconUrl,
                            GsonUtils.toJson(ExpandData(content.mobileParam))
                        )
                        thirdTypeIconUrl = interaction.floatWindowIconUrl
                        currentInteractionModel = InteractionModel(
                            128, 128, System.currentTimeMillis(), null, null, ExtraInfo(0), interaction
                        )
                    }

                    // Ending clears the model and icon URL, so the following icon update sends
                    // null for both.
                    129 -> {
                        currentInteractionModel = null
                        thirdTypeIconUrl = null
                    }

                    130 -> {
                        val content = gson.fromJson<CustomData<InteractionCustomContent>>(
                            message, genericType<CustomData<InteractionCustomContent>>()
                        ).data.content
                        extras = GsonUtils.toJson(content)
                    }
                }
            }
        }

        onCurrentInteractionChanged(customBusData.bizType, action, extras)
    }

    fun dispatchChatRoomMessage(from: String, message: String) {
    }

    fun dispatchCustomMessage(from: String, message: String) {
        LogUtil.i(TAG, "dispatchCustomMessage --> from: $from, message: $message")
    }

    fun dispatchMessage(from: String, message: String) {
    }

    private fun <T> dispatchQuestionAndExaminationMessage(
        bizType: Int, customData: CustomData<T>, message: String
    ) {
        // content holds the raw message and stamp the sequence; org.json's put with a null value
        // leaves the key out, so a missing sender or receiver drops those keys.
        val msgObject = JSONObject().apply {
            put("content", message)
            put("receiverID", customData.data.to?.userId)
            put("receiverName", customData.data.to?.name)
            put("senderID", customData.data.from?.userId)
            put("senderName", customData.data.from?.name)
            put("stamp", customData.data.seq)
        }
        customMessageReceiverList.forEach {
            it.onReceive(bizType, msgObject.toString())
        }
    }

    /**
     * Shows a right or wrong toast on the top activity, then launches the overload that takes
     * surveyInfo; its job is kept in delayQuestionDialogJob.
     */
    fun showQuestionRankDialog(right: Boolean, surveyInfo: SurveyInfo) {
        if (right) {
            IconToast.show(
                getContext(), getContext()?.getString(R.string.question_right), 0,
                R.drawable.gnet_img_congratulations
            )
        } else {
            IconToast.show(
                getContext(), getContext()?.getString(R.string.question_wrong), 0,
                R.drawable.gnet_img_answer_error
            )
        }
        delayQuestionDialogJob = MainScope().launch {
            showQuestionRankDialog(surveyInfo)
        }
    }

    internal var delayQuestionDialogJob: Job? = null

    @Volatile
    private var verboseSecretLogEnabled: Boolean = false

    /**
     * Volatile so a provider set on one thread is seen by getJsHttpEnv on another.
     */
    @Volatile
    internal var jsHttpEnvProvider: (() -> String?)? = null

    fun setJsHttpEnvProvider(provider: (() -> String?)?) {
        jsHttpEnvProvider = provider
        LogUtil.i(TAG, "setJsHttpEnvProvider: " + if (provider == null) "null" else "nonNull")
    }

    /**
     * The provider is read once into a local, so a concurrent setJsHttpEnvProvider cannot swap it
     * mid-call; a null provider returns null and logs length 0.
     */
    fun getJsHttpEnv(): String? {
        val provider = jsHttpEnvProvider

        val secret = provider?.invoke()
        // 只记录长度，不输出内容
        LogUtil.i(TAG, "getJsHttpEnv summary -> len=" + (secret?.length ?: 0))

        return secret
    }

    fun contactHost(userId: Long?) {
        callback?.contactHost(userId)
    }

    fun showRedPacketDialog(redPacket: RedPacket) {
        RedPacketDispatcher.showRedPacketDialog(redPacket)
    }

    /**
     * Queued with the default type 0, so it never takes an observer slot; the dialog goes on the
     * activity's support fragment manager with no tag.
     */
    fun showRewardAnimDialog(
        type: Int,
        fromUserId: Long,
        toUserIds: List<Long>,
        roomIds: List<Long>,
        count: Int = 1
    ) {
        addInMeetingResumeObserver { activity ->
            getRewardAnimDialog(type, fromUserId, toUserIds, roomIds, count)
                .show(activity.supportFragmentManager, null)
        }
    }

    /**
     * The local dispatcher is updated before the host app is told, with the same arguments.
     */
    fun updateRedPacketStatus(
        orderNo: String,
        opened: Boolean,
        received: Boolean,
        fail: Boolean,
        childOrder: String = "",
        receivedAmount: Long = 0L,
        qrCode: String = ""
    ) {
        RedPacketDispatcher.updateRedPacketStatus(
            orderNo, opened, received, fail, childOrder, receivedAmount, qrCode
        )
        callback?.updateRedPacketStatus(
            orderNo, opened, received, fail, childOrder, receivedAmount, qrCode
        )
    }

    fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {
        callback?.updateStarPrize(map)
    }

    /**
     * Needs both the local red envelope flag and the callback's answer; no callback gives false.
     */
    fun isRedPacketEnabled(): Boolean {
        return interactionConfig.redEnvelope && callback?.isRedPacketEnabled() == true
    }

    /**
     * Does nothing without a user. The payload wraps bizType 5, action 12 and the response in
     * CustomData, serialized with the lenient Gson so longs become strings, and goes to the user's
     * accId or "" when that is null.
     */
    fun sendRedPacketOrderMessage(rsp: SendPacketRsp) {
        val user = userInfo ?: return
        val json = gson.toJson(
            CustomData(
                data = InteractionModel(
                    5, 12, System.currentTimeMillis(), user, null, ExtraInfo(0), rsp
                )
            )
        )
        sendCustomMessage(user.accId ?: "", json, rsp, user)
    }

    fun onUserNameChanged(name: String) {
        // Empty or null names are ignored; the name is written onto the existing userInfo object.
        if (TextUtils.isEmpty(name)) return

        userInfo?.let {
            LogUtil.i(TAG, "user name changed: $name")
            it.name = name
        }
    }

    /**
     * Only non-empty, digits-only ids are passed on, e.g. ["12", "", "a3"] becomes ["12"]; the
     * empty check matters because TextUtils.isDigitsOnly("") is true. Without a callback block is
     * never called.
     */
    fun queryUserInfo(userIds: List<String>, async: Boolean = true, block: (Map<String, UserInfo>) -> Unit) {
        callback?.queryUserInfo(
            userIds.filter { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }.toMutableList()
        ) { result ->
            block(result)
        }
    }

    fun openPrizeLaunchDialog() {
        addInMeetingResumeObserver(
            block = OpenPrizeLaunchDialog
        )
    }

    fun openHistoryRedPacketDialog() {
        addInMeetingResumeObserver(
            block = OpenHistoryRedPacketDialog
        )
    }

    fun openHistoryPrizeDialog() {
        addInMeetingResumeObserver(
            block = OpenHistoryPrizeDialog
        )
    }

    /**
     * Each part can be skipped, leaving its flag false. Red packets count as present when the
     * stored list is non-empty; unconfirmed info is true if any winner in any award is not filled;
     * isPrized is returned as held.
     */
    suspend fun getInteractionInfo(
        queryRedPacket: Boolean = true,
        queryPrizeInfo: Boolean = true
    ): InteractionInfo {
        var hasRedPacketRecord = 0
        if (queryRedPacket) {
            hasRedPacketRecord = if (getRedPacketList().isNotEmpty()) 1 else 0
        }

        var hasUnconfirmInfo = false
        if (queryPrizeInfo) {
            val winnerList = prizeViewModel.fetchUserAwardList(false)

            hasUnconfirmInfo = winnerList.any {
                it.winners.any { w ->
                    w.isFilled().not()
                }
            }
        }

        return InteractionInfo(isPrized, hasUnconfirmInfo, hasRedPacketRecord > 0)
    }

    /**
     * These four setters each change one flag on the shared interactionConfig, which
     * isRedPacketEnabled and isPrizeEnable read.
     */
    fun onRedEnvelopeConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onRedEnvelopeConfigChanged, enabled: $enabled")
        interactionConfig.redEnvelope = enabled
    }

    fun onLotteryConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onLotteryConfigChanged, enabled: $enabled")
        interactionConfig.lottery = enabled
    }

    fun onSignInConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onSignInConfigChanged, enabled: $enabled")
        interactionConfig.signIn = enabled
    }

    fun onInteractiveCardConfigChanged(enabled: Boolean) {
        LogUtil.i(TAG, "onInteractiveCardConfigChanged, enabled: $enabled")
        interactionConfig.interactiveCard = enabled
    }

    /**
     * The type puts the wrapped block in that start type's observer slot, e.g. 9 for a sign-in
     * start.
     */
    private fun dismissPacketDialog(
        type: Int = 0,
        block: () -> Unit
    ) {
        addInMeetingResumeObserver(
            type, DismissPacketDialogAction(
                block
            )
        )
    }

    fun getMContext(): Context? {
        return mContext
    }

    fun setMContext(mContext: Context?) {
        RealInteraction.mContext = mContext
    }

    /**
     * True only when the callback names a meeting activity class, ActivityManager finds an
     * instance of it, and that instance is a resumed AppCompatActivity.
     */
    private fun isMeetingActivityForeground(): Boolean {
        return callback?.getMeetingActivityClass<AppCompatActivity>()?.let {
            ActivityManager.findActivity(it)?.let { activity ->
                if (activity is AppCompatActivity) {
                    isActivityForeground(activity)
                } else false
            } ?: false
        } ?: false
    }

    /**
     * 会议即时通讯
     */
    fun sendMessage(sessionId: String, message: String) {
        callback?.sendMessage(sessionId, message)
    }

    /**
     * 会议即时通讯，自定义消息
     */
    fun sendCustomMessage(sessionId: String, message: String) {
        callback?.sendCustomMessage(sessionId, message)
    }

    /**
     * 会议即时通讯，自定义消息
     */
    fun sendCustomMessage(
        sessionId: String, message: String, sendPacketRsp: SendPacketRsp, userInfo: UserInfo
    ) {
        callback?.sendCustomMessage(sessionId, message, sendPacketRsp, userInfo)
    }

    fun isPrizeEnable(): Boolean {
        return interactionConfig.lottery
    }

    /**
     * The cast is unchecked on the element types; a null from the callback gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPrizeLayout(userId: Long): Pair<View, View>? = callback?.getPrizeLayout(userId) as Pair<View, View>?

    suspend fun getRedPacketList(): List<RedPacketInfo> {
        // Loading runs on the IO dispatcher; only orderNo is copied into each new RedPacketInfo,
        // and a null list gives an empty result.
        val list = withContext(Dispatchers.IO) {
            loadRedPacketList()
        }
        val result = ArrayList<RedPacketInfo>()
        list?.forEach { info ->
            result.add(
                RedPacketInfo(
                    orderNo = info.orderNo
                )
            )
        }
        return result
    }

    suspend fun getPrizeList(): List<com.sellelor.interaction.db.entity.PrizeInfo>? {
        val list = withContext(Dispatchers.IO) {
            loadPrizeList()
        }
        return list
    }

    /**
     * Without a callback the value comes back unchanged, and queryRoomNameById below gives "".
     */
    fun replaceHostRoleNameIfNeeded(value: String): String {
        return callback?.replaceHostRoleNameIfNeeded(value) ?: value
    }

    fun queryRoomNameById(roomId: Long): String {
        return callback?.queryRoomNameById(roomId) ?: ""
    }

    fun getChatActivityClass(): Class<AppCompatActivity>? {
        return callback?.getChatActivityClass()
    }

    fun openHostInteractionToolDialog() {
        addInMeetingResumeObserver(block = OpenHostInteractionToolDialog)
    }

    /**
     * Returns the top activity only when it is an AppCompatActivity; getFragmentManager and the
     * toasts depend on that.
     */
    fun getContext(): AppCompatActivity? {
        val currentActivity = ActivityManager.getTopActivity()
        if (currentActivity is AppCompatActivity) {
            return currentActivity
        }
        return null
    }

    fun getFragmentManager(): FragmentManager? {
        val context = getContext()
        return context?.supportFragmentManager
    }

    fun inviteUserSpeak(userId: Long) {
        callback?.inviteUserSpeak(userId)
    }

    fun finishUserSpeak(userId: Long) {
        callback?.finishUserSpeak(userId)
    }

    fun statistic(type: StatisticEnum) {
        callback?.statistic(type)
    }

    /**
     * A reified TypeToken keeps the full generic type, e.g. CustomData<PrizeInfo>, so Gson builds
     * content as PrizeInfo instead of a map.
     */
    inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

    fun releaseInteractionActivity() {
        QuestionnaireActivity.release()
    }

    /**
     * dismissAllDialog runs first because it reaches the activity through callback, which is
     * cleared a few lines later; in the other order it would return without dismissing. Live data
     * are emptied in place or replaced with new empty collections.
     */
    fun clearAllStatus() {
        LogUtil.i(TAG, "clearAllStatus")
        dismissAllDialog()
        confInfo = null
        userInfo = null
        callback = null
        currentInteractionModel = null
        thirdTypeIconUrl = null
        isPrized = false
        FinishedPrizeGuard.clear()
        interactionViewModel.let { vm ->
            vm.sendAnswerLiveData.clean()
            vm.answerTempInfoLiveData.value?.clear()
            vm.rankInfoLiveData.clean()
            vm.answerRspMapLiveData.value = HashMap()
            vm.updateAnswerCountLiveData.clean()
            vm.stopSurveyLiveData.clean()
            vm.stopSignLiveData.clean()
            vm.cancelPrizeLiveData.clean()
        }
        packetViewModel.let { vm ->
            vm.sendPacketLiveData.clean()
            vm.grabPacketLiveData.clean()
            vm.packetListLiveData.value = ArrayList()
            vm.packetWaitQueueLiveData.value = LinkedList()
            vm.packetDetailLiveData.clean()
            vm.packetGrabMapLiveData.value = HashMap()
            vm.packetDetailMapLiveData.value = HashMap()
        }
        QuestionnaireActivity.release()
        SignViewModel.signResultData.clear()
        interceptDialog?.clear()
    }

    /**
     * Reopens the held interaction by bizType: 1 and 2 reopen the survey or vote dialog, 128
     * resends the third-party object with isFloatWindow false, and 10 or 11 start the
     * questionnaire or exam screen, or release it for the end actions. Other bizTypes do nothing;
     * the casts for 1 and 2 expect SurveyInfo content.
     */
    fun openCurrentInteraction() {
        LogUtil.i(TAG, "openCurrentInteraction, currentInteractionModel: $currentInteractionModel")
        currentInteractionModel?.apply {
            when (bizType) {
                1 -> {
                    val surveyInfo = content as SurveyInfo
                    showQuestionDialog(surveyInfo)
                    LogUtil.i(TAG, "question info: $surveyInfo")
                }

                2 -> {
                    val voteInfo = content as SurveyInfo
                    showVoteDialog(voteInfo)
                    LogUtil.i(TAG, "vote info: $voteInfo")
                }

                128 -> {
                    val thirdInteraction = content as? ThirdInteraction ?: return
                    thirdInteraction.isFloatWindow = false
                    val json = GsonUtils.toJson(thirdInteraction) ?: ""
                    val jsonObject = GsonUtils.fromJson(
                        json, JsonObject::class.java
                    )
                    callback?.onThirdInteractionChanged(jsonObject)
                }

                10 -> {
                    when (action) {
                        // 开启、继续、暂停问卷
                        22, 23, 24, 25 -> {
                            QuestionnaireActivity.startQuestionnaire()
                        }

                        // 关闭问卷
                        26 -> {
                            QuestionnaireActivity.release()
                            IconToast.show(
                                getContext(),
                                getContext()?.getString(R.string.questionnaire_ended),
                                Toast.LENGTH_SHORT,
                                null
                            )
                        }
                    }
                }

                11 -> {
                    when (action) {
                        // 开启、继续、暂停考试
                        27, 28, 29, 30 -> {
                            QuestionnaireActivity.startExamination()
                        }

                        // 关闭考试
                        31 -> {
                            QuestionnaireActivity.release()
                            IconToast.show(
                                getContext(),
                                getContext()?.getString(R.string.examination_ended),
                                Toast.LENGTH_SHORT,
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Contract for customMessageReceiverList: the host and join-host flags come from onHostChanged
     * and onJoinHostChanged, and onReceive gets the bizType with the JSON wrapper built by
     * dispatchQuestionAndExaminationMessage.
     */
    interface OnMessageReceiver {
        fun onHostChanged(isHost: Boolean)
        fun onJoinHostChanged(isJoinHost: Boolean)
        fun onReceive(type: Int, message: String)
    }
}
