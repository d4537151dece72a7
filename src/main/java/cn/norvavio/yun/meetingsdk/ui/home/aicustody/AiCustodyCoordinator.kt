/*
 * Drives the AI custody button shown on each home schedule. It keeps one state entry per schedule,
 * looks up each schedule's status in the background, and handles clicks that can start, cancel or
 * open custody. A full list refresh keeps only real schedules, rebuilds stateMap under a new
 * listGeneration, and runs status queries that are merged by access code. A click locks the item,
 * gets a new operationId and checks the status again through actionRepository; handleLatestStatus
 * then chooses to cancel, open, do nothing or start. The first start for each user needs a
 * confirmation, and every start has a timeout. All shared maps are touched on the main thread
 * through runOnMain, and async results are applied only while their generation or operationId is
 * still current. Observers read per-item updates from stateChanges and one-shot actions from
 * events; after release() every later refresh and click is ignored.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils

/**
 * The Application is used only to read and write the per-user first-confirmation flag in
 * SharedPreferences.
 */
class AiCustodyCoordinator(
    private val application: Application
) {

    /**
     * 单条日程待确认的托管首次点击上下文。
     *
     * 保存操作快照和 operationId，用户确认后会先复核操作是否仍是当前操作，再继续启动托管。
     */
    data class PendingStart(
        val itemKey: String,
        val item: HomePageListBean,
        val accessCode: String,
        val operationId: Long
    )

    /**
     * Keys, event names and limits used by this coordinator; the two clear reasons only appear in
     * logs.
     */
    companion object {
        private const val TAG = "AiCustodyCoordinator"
        private const val FOOTER_ITEM_TYPE = 1
        private const val EVENT_SHOW = "ai_custody_btn_show"
        private const val EVENT_CLICK = "ai_custody_click"
        private const val EVENT_START = "ai_custody_start"
        private const val EVENT_CANCEL = "ai_custody_cancel"
        private const val EVENT_FAIL = "ai_custody_fail"
        /**
         * A list provider of -1 means the list does not know the provider, so the click check
         * falls back to the stored resolvedProvider; only provider 0 may use custody.
         */
        private const val PROVIDER_UNKNOWN = -1
        private const val SUPPORTED_PROVIDER = 0
        /**
         * 15_000 ms, so the start timeout runnable fires 15 seconds after the start request is
         * sent unless clearStartTimeout removes it first.
         */
        private const val START_TIMEOUT_MS = 15_000L
        /**
         * The prefix is joined with the current user id, or "guest", so each account has its own
         * first-confirmation flag.
         */
        private const val FIRST_CONFIRM_KEY_PREFIX = "ai_custody_first_confirmed_"
        private const val GUEST_USER_KEY = "guest"
        private const val CLEAR_REASON_GATE_DISABLED = "gate_disabled"
        private const val CLEAR_REASON_RELEASED = "released"
    }

    /**
     * Each emission carries either a copy of one item's state or a clear signal; it is written
     * with setValue, so writes must happen on the main thread.
     */
    private val _stateChanges = ProtectedUnPeekLiveData<AiCustodyStateChange>()
    val stateChanges: LiveData<AiCustodyStateChange> = _stateChanges

    /**
     * Internal so that the separate callback and action classes built with this coordinator can
     * post UI events.
     */
    internal val _events = ProtectedUnPeekLiveData<AiCustodyUiEvent>()
    val events: LiveData<AiCustodyUiEvent> = _events

    /**
     * 按 itemKey 保存的托管状态表，仅在主线程访问。
     *
     * 列表刷新时会尽量保留既有状态，并用 generation 区分新旧状态，
     * 从而避免旧请求覆盖新日程。
     */
    internal val stateMap = linkedMapOf<String, AiCustodyItemUiState>()

    /** 最近一次完整列表中按 itemKey 索引的日程。 */
    private val items = linkedMapOf<String, HomePageListBean>()

    /** 已上报曝光埋点的日程，避免重复上报。 */
    private val reportedShowKeys = hashSetOf<String>()

    /**
     * operationId 序列。
     *
     * 清理运行态时不重置，旧异步回调不会命中新的操作。
     */
    private var operationSequence = 0L

    /** 每条日程最新一次用户操作的序号，异步结果返回时必须匹配这个序号。 */
    private val operationIds = HashMap<String, Long>()

    /** 首次启动托管时的临时待确认上下文，确认前不会写入 SharedPreferences。 */
    private val pendingStarts = HashMap<String, PendingStart>()

    /** 启动托管请求的超时任务。 */
    private val startTimeouts = HashMap<String, Runnable>()

    /** 正在执行的启动请求句柄，日程刷新或请求超时时用于取消。 */
    private val startRequests = HashMap<String, MeetingHttpRequest>()

    /** 同一 accessCode 的状态查询等待队列，只放 itemKey。 */
    internal val statusWaiters = HashMap<String, MutableList<String>>()

    /** 本轮列表刷新中已完成的状态结果，供共享 accessCode 的后续状态查询复用。 */
    internal val syncedStatuses = HashMap<String, AiCustodyResponse>()

    /** 后台状态同步使用的仓库。 */
    private val statusRepository = AiCustodyRepository()

    /** 点击复核及启动/取消操作使用的仓库。 */
    internal val actionRepository = AiCustodyRepository()

    /**
     * Used both to move callbacks onto the main thread and to schedule start timeouts; release()
     * removes everything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The last filtered list, kept while the gate is off so that setEnabled(true) can rebuild
     * state without waiting for a new refresh.
     */
    private var latestSchedules: List<HomePageListBean> = emptyList()

    /** 托管功能门禁。关闭时不查询且不响应点击，仅保留最近的日程列表。 */
    private var enabled = false

    /** 每次刷新或清理时递增，旧结果无法写入新 stateMap。 */
    internal var listGeneration = 0L

    /** release 后忽略后续的刷新、点击和门禁变化。 */
    private var released = false

    /**
     * Does nothing after release or when the value is unchanged. Turning the gate on rebuilds
     * states and queries statuses from latestSchedules. Turning it off wipes all runtime state but
     * keeps the list for the next enable.
     */
    fun setEnabled(value: Boolean) {
        runOnMain {
            if (released || enabled == value) {
                return@runOnMain
            }
            enabled = value
            LogUtil.d(TAG, "托管功能门禁变化，enabled=$enabled")
            if (enabled) {
                LogUtil.d(
                    TAG,
                    "门禁已打开，使用最近完整列表恢复托管状态，itemCount=${latestSchedules.size}"
                )
                refreshStatuses(latestSchedules)
            } else {
                clearRuntimeState(
                    keepSchedules = true,
                    reason = CLEAR_REASON_GATE_DISABLED
                )
            }
        }
    }

    /**
     * Filtering and copying run on the calling thread; the state swap runs on the main thread.
     * onPrepared runs only after stateMap holds the new generation, so the list shown afterwards
     * matches the states.
     */
    fun onScheduleListRefreshed(
        schedules: List<HomePageListBean>?,
        onPrepared: Runnable?
    ) {
        // Example: five rows, one of them the footer (itemType 1) and one with taskId 0, give
        // three copies. Each copy is an AiCustodyScheduleCopy whose null title becomes "".
        val snapshot = schedules.orEmpty()
            .asSequence()
            .filter { schedule ->
                schedule.itemType != FOOTER_ITEM_TYPE && schedule.taskId > 0
            }
            .map { schedule ->
                AiCustodyScheduleCopy(schedule).apply { title = title ?: "" }
            }
            .toList()
        runOnMain {
            if (released) {
                return@runOnMain
            }
            LogUtil.d(
                TAG,
                "收到日程完整刷新，sourceCount=${schedules.orEmpty().size}, validCount=${snapshot.size}"
            )
            latestSchedules = snapshot
            refreshStatuses(snapshot)
            // Runs even when the gate is off, because refreshStatuses still rebuilds the map in
            // that case; it is skipped only after release.
            onPrepared?.run()
            LogUtil.d(TAG, "托管状态换代完成，开始向 UI 发布完整日程列表")
        }
    }

    /**
     * Sends the show event at most once per itemKey. reportedShowKeys is not emptied by
     * clearRuntimeState, so turning the gate off and on again does not send it again.
     */
    fun onButtonShown(item: HomePageListBean?) {
        runOnMain {
            if (!enabled) {
                return@runOnMain
            }
            val schedule = item ?: return@runOnMain
            val itemKey = AiCustodyItemUiState.itemKey(schedule)
            if (reportedShowKeys.add(itemKey)) {
                val state = stateMap[itemKey]
                // The access code comes from the state first, then from the schedule's
                // access_code, then "". report drops an empty code from the event data.
                report(
                    EVENT_SHOW,
                    schedule,
                    state?.accessCode ?: (schedule.access_code ?: "")
                )
            }
        }
    }

    /**
     * Before any network call, a click is ignored when the gate is off, the key is empty, the
     * provider is not 0, or an earlier operation on the item is still running.
     */
    fun onAiCustodyClick(item: HomePageListBean?) {
        runOnMain {
            if (!enabled || released) {
                return@runOnMain
            }
            val schedule = item ?: return@runOnMain
            val itemKey = AiCustodyItemUiState.itemKey(schedule)
            if (itemKey.isEmpty()) {
                return@runOnMain
            }
            // A click on an item missing from the last refresh gets a fresh state tagged with the
            // current generation, so isCurrentGeneration still accepts it.
            val state = stateMap[itemKey] ?: AiCustodyItemUiState(itemKey).also {
                it.listGeneration = listGeneration
                stateMap[itemKey] = it
            }
            // The provider in the clicked bean wins unless it is -1. In that case the provider
            // recorded by hideForUnsupportedProvider or by the refresh is used.
            val provider = schedule.provider.takeIf { it != PROVIDER_UNKNOWN }
                ?: state.resolvedProvider
            if (provider != SUPPORTED_PROVIDER) {
                LogUtil.d(TAG, "忽略托管点击：当前日程 provider 不支持托管")
                return@runOnMain
            }
            // Together with the two flags set below, this blocks double taps until
            // finishInteraction, updateStatus or a clear unlocks the item.
            if (state.interactionLocked || state.actionLoading) {
                LogUtil.d(TAG, "忽略重复托管点击：当前操作尚未结束")
                return@runOnMain
            }
            items[itemKey] = schedule
            // The status the user saw is captured before the async check, so handleLatestStatus
            // can compare it with the status the server returns.
            val clickedStatus = state.status
            // The new id replaces any older id for this item, so callbacks from earlier clicks on
            // it no longer pass isCurrentOperation.
            val operationId = nextOperation(itemKey)
            state.actionLoading = true
            state.interactionLocked = true
            state.requestId = operationId
            emitState(itemKey)
            LogUtil.d(
                TAG,
                "开始复核托管状态，operationId=$operationId, clickedStatus=$clickedStatus"
            )
            // The check runs on actionRepository, not statusRepository, so the cancelAll in
            // refreshStatuses does not reach it. The callback receives the operationId and
            // clickedStatus.
            actionRepository.resolveAccessCode(
                schedule,
                AiCustodyClickCallback(this, itemKey, operationId, schedule, clickedStatus)
            )
        }
    }

    /**
     * Handles the user declining the first-start dialog. If there is no pending start, nothing
     * happens. The item is unlocked only if its operation is still current.
     */
    fun cancelFirstConfirm(itemKey: String) {
        runOnMain {
            val pendingStart = pendingStarts.remove(itemKey) ?: return@runOnMain
            LogUtil.d(TAG, "用户取消首次启动托管，operationId=${pendingStart.operationId}")
            finishInteraction(itemKey, pendingStart.operationId)
        }
    }

    /**
     * The pending entry is removed before any check, so a second confirm for the same dialog does
     * nothing. A stale operation is dropped without writing the flag.
     */
    fun confirmStart(itemKey: String) {
        runOnMain {
            val pendingStart = pendingStarts.remove(itemKey) ?: return@runOnMain
            if (!isCurrentOperation(itemKey, pendingStart.operationId)) {
                return@runOnMain
            }
            // Stores true under the per-user key, so later starts for this account skip the dialog
            // in beginStartFlow.
            SharedPrefsUtils.applyBooleanPreference(
                application,
                firstConfirmKey(),
                true
            )
            LogUtil.d(TAG, "用户确认首次启动托管，operationId=${pendingStart.operationId}")
            startCustody(pendingStart)
        }
    }

    /**
     * Can be called more than once. Runtime state is cleared first; removing every callback and
     * message then drops pending timeouts and any runOnMain blocks already queued.
     */
    fun release() {
        runOnMain {
            if (released) {
                return@runOnMain
            }
            released = true
            clearRuntimeState(keepSchedules = false, reason = CLEAR_REASON_RELEASED)
            mainHandler.removeCallbacksAndMessages(null)
            LogUtil.d(TAG, "释放托管协调器")
        }
    }

    /** 返回状态副本，调用方修改副本不会影响内部状态。 */
    fun getStateSnapshot(): Map<String, AiCustodyItemUiState> {
        // Unlike the other public entry points, this reads stateMap on the caller's thread, so
        // callers must follow stateMap's main-thread rule.
        val copy = linkedMapOf<String, AiCustodyItemUiState>()
        stateMap.forEach { (key, value) -> copy[key] = AiCustodyItemUiState(value) }
        LogUtil.d(
            TAG,
            "提供托管状态快照，generation=$listGeneration, stateCount=${copy.size}"
        )
        return copy
    }

    /**
     * Order matters here. The generation goes up first. Status requests and the per-round caches
     * are dropped. stateMap is then rebuilt from a copy of the old map. Example: the old map holds
     * A (code "x") and B; the new list holds A with "y" and C. A is reset, B is dropped and C is
     * created, which gives preserved=0, created=2 and accessChanged=1.
     */
    private fun refreshStatuses(rawSchedules: List<HomePageListBean>) {
        val generation = ++listGeneration
        statusRepository.cancelAll()
        statusWaiters.clear()
        syncedStatuses.clear()
        // This copy must be taken before stateMap.clear(), because preserved entries are built
        // from it.
        val oldStates = LinkedHashMap(stateMap)
        val accessChangedKeys = hashSetOf<String>()
        var preserved = 0
        var created = 0

        stateMap.clear()
        items.clear()
        rawSchedules.forEach { schedule ->
            val itemKey = AiCustodyItemUiState.itemKey(schedule)
            if (itemKey.isEmpty()) {
                return@forEach
            }
            items[itemKey] = schedule
            val oldState = oldStates[itemKey]
            val newState = if (oldState != null) {
                AiCustodyItemUiState(oldState).also { preserved++ }
            } else {
                created++
                AiCustodyItemUiState(itemKey)
            }
            // A known provider from the fresh list overrides the stored one; -1 keeps the resolved one.
            if (schedule.provider != PROVIDER_UNKNOWN) newState.resolvedProvider = schedule.provider
            // A reset happens only when both codes are non-empty and different. An empty code in
            // the new list keeps the stored state and its code.
            val newAccessCode = schedule.access_code.orEmpty()
            if (
                newAccessCode.isNotEmpty() &&
                newState.accessCode.isNotEmpty() &&
                newAccessCode != newState.accessCode
            ) {
                val resetState = AiCustodyItemUiState(itemKey).also {
                    it.listGeneration = generation
                }
                // The counters are corrected because this key was counted as preserved above, yet
                // it ends up as a new entry.
                preserved--
                created++
                accessChangedKeys += itemKey
                stateMap[itemKey] = resetState
            } else {
                newState.listGeneration = generation
                stateMap[itemKey] = newState
            }
        }

        // This must run after stateMap is rebuilt, because dropped items are found by their
        // absence from stateMap.
        discardInvalidOperations(accessChangedKeys)
        LogUtil.d(
            TAG,
            "日程完整刷新后同步托管状态，generation=$generation, " +
                "itemCount=${items.size}, preserved=$preserved, " +
                "created=$created, accessChanged=${accessChangedKeys.size}, enabled=$enabled"
        )
        // With the gate off, the refresh still swaps the generation so later enabling starts from
        // fresh states; it only skips the network queries.
        if (!enabled) {
            LogUtil.d(TAG, "门禁未打开，仅完成托管状态换代，不发起后台查询")
            return
        }

        var skippedInteractingCount = 0
        items.forEach { (itemKey, schedule) ->
            val state = stateMap[itemKey]
            // Items still in a click flow are not queried again, so a background result cannot
            // overwrite the loading or locked state of the user's action.
            if (state?.interactionLocked == true) {
                skippedInteractingCount++
                return@forEach
            }
            resolveAndSyncStatus(itemKey, schedule, generation)
        }
        if (skippedInteractingCount > 0) {
            LogUtil.d(
                TAG,
                "跳过正在交互中的日程状态同步，" +
                    "generation=$generation, count=$skippedInteractingCount"
            )
        }
    }

    /**
     * A provider of -1 goes on to resolution because it might turn out to be supported. A known
     * provider other than 0 is hidden at once with no request.
     */
    private fun resolveAndSyncStatus(
        itemKey: String,
        schedule: HomePageListBean,
        generation: Long
    ) {
        val provider = schedule.provider
        if (provider != PROVIDER_UNKNOWN && provider != SUPPORTED_PROVIDER) {
            hideForUnsupportedProvider(itemKey, provider)
            LogUtil.d(
                TAG,
                "日程 provider 不支持托管，跳过后台状态查询，generation=$generation"
            )
            return
        }
        statusRepository.resolveAccessCode(
            schedule,
            object : AiCustodyRepository.ResultCallback<AiCustodyRepository.ResolvedMeetingInfo> {
                override fun onSuccess(data: AiCustodyRepository.ResolvedMeetingInfo) {
                    // The success path goes through ResolveSyncSuccessAction, which receives the
                    // generation this query belongs to.
                    runOnMain(ResolveSyncSuccessAction(this@AiCustodyCoordinator, itemKey, generation, data))
                }

                override fun onError(error: AiCustodyError) {
                    runOnMain {
                        // Failures from an older refresh are ignored. A current failure leaves the
                        // item idle and clickable.
                        if (!isCurrentGeneration(itemKey, generation)) {
                            return@runOnMain
                        }
                        setBackgroundIdle(itemKey)
                        LogUtil.d(
                            TAG,
                            "后台状态查询前置解析失败，generation=$generation, error=${error.code}"
                        )
                    }
                }
            }
        )
    }

    /**
     * There are three paths. A status already fetched in this round is reused. A query already
     * running for the same access code gets one more waiter. Otherwise a new request is sent.
     * Example: A, B and C share code "k". A sends the request, B and C join the list [A, B, C],
     * and a later item D in the same round reads the cached response.
     */
    internal fun enqueueStatusRequest(itemKey: String, accessCode: String, generation: Long) {
        syncedStatuses[accessCode]?.let { response ->
            LogUtil.d(
                TAG,
                "复用本轮已完成的托管状态，" +
                    "generation=$generation, status=${response.status}"
            )
            updateStatusFromResponse(itemKey, accessCode, response, true, false, false)
            return
        }

        val waiters = statusWaiters[accessCode]
        if (waiters != null) {
            // The contains check stops the same item from being updated twice by one response.
            if (!waiters.contains(itemKey)) {
                waiters.add(itemKey)
            }
            LogUtil.d(
                TAG,
                "合并相同会话的托管状态查询，" +
                    "generation=$generation, waiterCount=${waiters.size}"
            )
            return
        }

        statusWaiters[accessCode] = mutableListOf(itemKey)
        LogUtil.d(TAG, "发起后台托管状态查询，generation=$generation")
        statusRepository.getStatus(
            accessCode,
            object : AiCustodyRepository.ResultCallback<AiCustodyResponse> {
                override fun onSuccess(data: AiCustodyResponse) {
                    runOnMain {
                        // If refreshStatuses or clearRuntimeState dropped the wait list after this
                        // request began, remove returns null and the response is dropped.
                        val waiting = statusWaiters.remove(accessCode) ?: return@runOnMain
                        // Cached until the next refresh or clear empties syncedStatuses, so items
                        // that share this code later in the round need no new request.
                        syncedStatuses[accessCode] = data
                        waiting.forEach { waiterItemKey ->
                            if (isCurrentGeneration(waiterItemKey, generation)) {
                                // Background results always mark the state ready and leave it
                                // unlocked and not loading.
                                updateStatusFromResponse(
                                    waiterItemKey,
                                    accessCode,
                                    data,
                                    true,
                                    false,
                                    false
                                )
                            }
                        }
                    }
                }

                override fun onError(error: AiCustodyError) {
                    runOnMain {
                        // 后台查询失败不打扰用户，恢复为可点击空闲态等待下次刷新或点击重试。
                        val waiting = statusWaiters.remove(accessCode) ?: return@runOnMain
                        waiting.forEach { waiterItemKey ->
                            if (isCurrentGeneration(waiterItemKey, generation)) {
                                setBackgroundIdle(waiterItemKey)
                            }
                        }
                        LogUtil.d(
                            TAG,
                            "后台托管状态查询失败，" +
                                "generation=$generation, error=${error.code}"
                        )
                    }
                }
            }
        )
    }

    /**
     * Branch order matters. When the click was made in status 1, the cancel branch is tested
     * first, so any latest status that AiCustodyStatus.isStarted accepts leads to cancel, even 2.
     * Example: clicked 0 and latest 0 starts custody. Clicked 2 and latest 0 falls to the last
     * branch, which only unlocks the item.
     */
    internal fun handleLatestStatus(
        itemKey: String,
        item: HomePageListBean,
        accessCode: String,
        clickedStatus: Int,
        latestStatus: Int,
        operationId: Long
    ) {
        LogUtil.d(
            TAG,
            "托管点击复核完成，operationId=$operationId, " +
                "clickedStatus=$clickedStatus, latestStatus=$latestStatus"
        )
        when {
            // 点击时处于等待状态且服务端仍在托管中，执行取消托管。
            clickedStatus == 1 &&
                AiCustodyStatus.isStarted(latestStatus) ->
                {
                    LogUtil.d(
                        TAG,
                        "复核决策：执行取消托管，operationId=$operationId"
                    )
                    cancelCustody(itemKey, item, accessCode, latestStatus, operationId)
                }

            // 托管已生效时发送页面打开事件。
            latestStatus == 2 -> {
                LogUtil.d(
                    TAG,
                    "复核决策：托管已生效，发送页面打开事件，operationId=$operationId"
                )
                // The session uses the re-checked status. The interaction is finished right after
                // the event is queued, because opening the page needs no server write.
                _events.postValue(
                    AiCustodyUiEvent.open(
                        createSession(itemKey, item, accessCode, latestStatus)
                    )
                )
                finishInteraction(itemKey, operationId)
            }

            // 服务端已处于等待状态，不重复启动托管。
            latestStatus == 1 -> {
                LogUtil.d(
                    TAG,
                    "复核决策：服务端已处于等待状态，不重复启动"
                )
                finishInteraction(itemKey, operationId)
            }

            clickedStatus == 0 &&
                    latestStatus == 0 -> {
                LogUtil.d(TAG, "复核决策：进入启动托管流程，operationId=$operationId")
                beginStartFlow(itemKey, item, accessCode, operationId)
            }

            else -> {
                LogUtil.d(
                    TAG,
                    "复核决策：仅同步最新状态，不执行服务端操作"
                )
                finishInteraction(itemKey, operationId)
            }
        }
    }

    /**
     * The click event is reported only here, on the path that starts custody. Until the first
     * confirmation is stored, the item stays locked with a pending entry. It stays locked until
     * the UI calls confirmStart or cancelFirstConfirm with the same itemKey, or a clear or refresh
     * discards the operation.
     */
    private fun beginStartFlow(
        itemKey: String,
        item: HomePageListBean,
        accessCode: String,
        operationId: Long
    ) {
        report(EVENT_CLICK, item, accessCode)
        if (isFirstConfirmCompleted()) {
            LogUtil.d(
                TAG,
                "用户已完成首次确认，直接启动托管，operationId=$operationId"
            )
            startCustody(
                PendingStart(
                    itemKey = itemKey,
                    item = item,
                    accessCode = accessCode,
                    operationId = operationId
                )
            )
            return
        }
        val state = stateMap[itemKey]
        // The operation may have been replaced while the check was running. Checking first keeps a
        // stale context out of pendingStarts.
        if (state == null || !isCurrentOperation(itemKey, operationId)) {
            return
        }
        state.actionLoading = true
        state.interactionLocked = true
        val pendingStart = PendingStart(itemKey, item, accessCode, operationId)
        pendingStarts[itemKey] = pendingStart
        emitState(itemKey)
        LogUtil.d(TAG, "等待用户确认首次启动托管")
        // The confirm session is built with status 0, the status in which the start flow began.
        _events.postValue(
            AiCustodyUiEvent.confirm(
                itemKey,
                createSession(itemKey, item, accessCode, 0)
            )
        )
    }

    /**
     * Runs both on the direct path and after confirmation, so it checks again that the operation
     * is still current before it locks the item and sends the request.
     */
    private fun startCustody(pending: PendingStart) {
        val itemKey = pending.itemKey
        val item = pending.item
        val accessCode = pending.accessCode
        val operationId = pending.operationId
        val state = stateMap[itemKey] ?: return
        if (!isCurrentOperation(itemKey, operationId)) {
            return
        }
        state.actionLoading = true
        state.interactionLocked = true
        emitState(itemKey)
        LogUtil.d(TAG, "发起启动托管请求，operationId=$operationId")
        // If still current, the timeout cancels the request and moves the operation to a new id,
        // so a late success or error is ignored. It then resets the item to status 0, unlocked,
        // and reports failure code -20003.
        val timeout = Runnable {
            if (!isCurrentOperation(itemKey, operationId)) {
                return@Runnable
            }
            actionRepository.cancelRequest(startRequests.remove(itemKey))
            startTimeouts.remove(itemKey)
            invalidateOperation(itemKey)
            updateStatus(itemKey, accessCode, 0, true, false, false)
            report(EVENT_FAIL, item, accessCode, errorCode = -20003)
            LogUtil.d(TAG, "启动托管请求超时，operationId=$operationId")
            _events.postValue(
                AiCustodyUiEvent.toast(
                    R.string.meetingsdk_ai_custody_join_failed,
                    ""
                )
            )
        }
        startTimeouts[itemKey] = timeout
        // The timeout is registered before the request is sent, so the start callbacks can find it
        // through clearStartTimeout.
        mainHandler.postDelayed(timeout, START_TIMEOUT_MS)
        val request = actionRepository.start(
            accessCode,
            object : AiCustodyRepository.ResultCallback<AiCustodyResponse> {
                override fun onSuccess(data: AiCustodyResponse) {
                    // The success path runs in StartCustodySuccessAction with this operationId and
                    // access code.
                    runOnMain(StartCustodySuccessAction(this@AiCustodyCoordinator, itemKey, operationId, accessCode, data, item))
                }

                override fun onError(error: AiCustodyError) {
                    runOnMain {
                        if (!isCurrentOperation(itemKey, operationId)) {
                            return@runOnMain
                        }
                        // The timeout is cleared before the toast and unlock, so it cannot fire
                        // later and report a second failure.
                        clearStartTimeout(itemKey)
                        report(EVENT_FAIL, item, accessCode, errorCode = error.code)
                        LogUtil.d(
                            TAG,
                            "启动托管请求失败，" +
                                "operationId=$operationId, error=${error.code}"
                        )
                        _events.postValue(
                            AiCustodyUiEvent.toast(errorMessageRes(error.code), "")
                        )
                        finishInteraction(itemKey, operationId)
                    }
                }
            }
        )
        // start may return null. In that case no handle is kept, and the timeout and discard paths
        // have nothing to cancel.
        if (request != null) {
            startRequests[itemKey] = request
        }
    }

    /**
     * Cancelling has no timeout and keeps no request handle. A stale reply is dropped through the
     * operationId check in each callback.
     */
    private fun cancelCustody(
        itemKey: String,
        item: HomePageListBean,
        accessCode: String,
        latestStatus: Int,
        operationId: Long
    ) {
        LogUtil.d(
            TAG,
            "发起取消托管请求，operationId=$operationId, latestStatus=$latestStatus"
        )
        actionRepository.cancel(
            accessCode,
            object : AiCustodyRepository.ResultCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    runOnMain {
                        if (!isCurrentOperation(itemKey, operationId)) {
                            return@runOnMain
                        }
                        report(
                            EVENT_CANCEL,
                            item,
                            accessCode,
                            status = "0"
                        )
                        LogUtil.d(TAG, "取消托管请求成功，operationId=$operationId")
                        // setValue delivers the refresh event at once on the main thread, so it
                        // reaches observers before the toast, which is posted.
                        _events.setValue(
                            AiCustodyUiEvent.refreshAfterCancel(itemKey)
                        )
                        // Writing status 0 with both flags false also unlocks the item, so
                        // finishInteraction is not called on this path.
                        updateStatus(
                            itemKey,
                            accessCode,
                            0,
                            true,
                            false,
                            false
                        )
                        _events.postValue(
                            AiCustodyUiEvent.toast(
                                R.string.meetingsdk_ai_custody_please_check,
                                ""
                            )
                        )
                    }
                }

                override fun onError(error: AiCustodyError) {
                    runOnMain {
                        if (!isCurrentOperation(itemKey, operationId)) {
                            return@runOnMain
                        }
                        // A failed cancel takes the same path as a failed pre-click check: status
                        // 0, unlocked, and the get-info-failed toast.
                        handlePreActionError(itemKey, operationId, error.code)
                    }
                }
            }
        )
    }

    /**
     * Resets the item to status 0, ready and unlocked. The access code already stored is kept,
     * because the failing call may not have returned one.
     */
    internal fun handlePreActionError(itemKey: String, operationId: Long, errorCode: Int) {
        if (!isCurrentOperation(itemKey, operationId)) {
            return
        }
        val accessCode = stateMap[itemKey]?.accessCode.orEmpty()
        updateStatus(itemKey, accessCode, 0, true, false, false)
        LogUtil.d(
            TAG,
            "点击前托管状态复核失败，operationId=$operationId, errorCode=$errorCode"
        )
        _events.postValue(
            AiCustodyUiEvent.toast(
                R.string.meetingsdk_ai_custody_get_info_failed,
                ""
            )
        )
    }

    /**
     * Recording the provider means later clicks on a bean whose provider is -1 still fail the
     * provider check in onAiCustodyClick.
     */
    internal fun hideForUnsupportedProvider(itemKey: String, provider: Int) {
        val state = stateMap[itemKey] ?: return
        state.resolvedProvider = provider
        state.status = 0
        state.isMeetingStarted = false
        state.statusReady = true
        state.actionLoading = false
        state.interactionLocked = false
        LogUtil.d(
            TAG,
            "隐藏日程托管按钮，provider=$provider, generation=${state.listGeneration}"
        )
        emitState(itemKey)
    }

    /**
     * The same reset as hideForUnsupportedProvider but without touching resolvedProvider. It is
     * used when a background query fails.
     */
    internal fun setBackgroundIdle(itemKey: String) {
        val state = stateMap[itemKey] ?: return
        state.status = 0
        state.isMeetingStarted = false
        state.statusReady = true
        state.actionLoading = false
        state.interactionLocked = false
        LogUtil.d(
            TAG,
            "后台状态查询降级为空闲态，generation=${state.listGeneration}"
        )
        emitState(itemKey)
    }

    /**
     * Here isMeetingStarted comes only from the status; only 2 sets it.
     */
    internal fun updateStatus(
        itemKey: String,
        accessCode: String,
        status: Int,
        statusReady: Boolean,
        actionLoading: Boolean,
        interactionLocked: Boolean
    ) {
        val state = stateMap[itemKey] ?: return
        state.accessCode = accessCode
        state.status = status
        state.isMeetingStarted = status == 2
        state.statusReady = statusReady
        state.actionLoading = actionLoading
        state.interactionLocked = interactionLocked
        emitState(itemKey)
    }

    /**
     * Also used with cached responses from syncedStatuses, so every item sharing an access code
     * gets the same status.
     */
    internal fun updateStatusFromResponse(
        itemKey: String,
        accessCode: String,
        response: AiCustodyResponse,
        statusReady: Boolean,
        actionLoading: Boolean,
        interactionLocked: Boolean
    ) {
        val state = stateMap[itemKey] ?: return
        state.accessCode = accessCode
        state.status = response.status
        // 状态码为已生效或服务端标记会议已开始时，均视为会议已开始。
        state.isMeetingStarted =
            response.status == 2 || response.is_meeting_started
        state.statusReady = statusReady
        state.actionLoading = actionLoading
        state.interactionLocked = interactionLocked
        emitState(itemKey)
    }

    /**
     * Publishes a fresh copy made from the stored state; entries not in stateMap are skipped.
     */
    internal fun emitState(itemKey: String) {
        val state = stateMap[itemKey] ?: return
        LogUtil.d(
            TAG,
            "发布单条托管状态，itemKey=$itemKey " +
                "generation=${state.listGeneration}, status=${state.status}, " +
                "ready=${state.statusReady}, loading=${state.actionLoading}, " +
                "locked=${state.interactionLocked}"
        )
        _stateChanges.setValue(
            AiCustodyStateChange.update(AiCustodyItemUiState(state))
        )
    }

    /**
     * 丢弃日程已不存在或 access_code 已变化的操作，
     * 同时移除其待确认上下文、超时任务并取消进行中的启动请求，避免旧写请求落到新身份。
     */
    private fun discardInvalidOperations(accessChangedKeys: Set<String>) {
        val invalidKeys = hashSetOf<String>()
        // Keys are collected first and removed in a second loop, so operationIds is not changed
        // while its keys are being iterated.
        operationIds.keys.forEach { itemKey ->
            if (
                itemKey !in stateMap || itemKey in accessChangedKeys
            ) {
                invalidKeys += itemKey
            }
        }
        invalidKeys.forEach { itemKey ->
            operationIds.remove(itemKey)
            pendingStarts.remove(itemKey)
            // Removing the runnable stops a timeout from firing on an entry that was discarded.
            startTimeouts.remove(itemKey)?.let(mainHandler::removeCallbacks)
            // A null handle is passed when no start request is running for the key.
            actionRepository.cancelRequest(startRequests.remove(itemKey))
        }
        if (invalidKeys.isNotEmpty()) {
            LogUtil.d(
                TAG,
                "日程换代后废弃旧托管交互，count=${invalidKeys.size}"
            )
        }
    }

    /** 只有全局 generation 与该条状态的 generation 同时匹配时才允许回写。 */
    internal fun isCurrentGeneration(itemKey: String, generation: Long): Boolean {
        // Example: a callback from generation 3 that arrives after a refresh to 4 fails the first
        // test. An item created by a click is tagged with the current generation, so it passes.
        return generation == listGeneration && stateMap[itemKey]?.listGeneration == generation
    }

    internal fun isCurrentOperation(itemKey: String, operationId: Long): Boolean {
        // Returns false after the item's id has been removed or replaced, for example by
        // clearRuntimeState, a discard or a timeout.
        return operationIds[itemKey] == operationId
    }

    /**
     * Ids come from one sequence for all items, are never reused, and outlive clears.
     */
    private fun nextOperation(itemKey: String): Long {
        val operationId = ++operationSequence
        operationIds[itemKey] = operationId
        return operationId
    }

    /**
     * Gives the item an id that no outstanding callback holds, so all of them become stale. The
     * key stays in operationIds.
     */
    internal fun invalidateOperation(itemKey: String) {
        operationIds[itemKey] = ++operationSequence
    }

    /**
     * Unlocks the item but keeps its current status. Nothing happens for a stale operation, so it
     * cannot unlock a newer click.
     */
    internal fun finishInteraction(itemKey: String, operationId: Long) {
        if (!isCurrentOperation(itemKey, operationId)) {
            return
        }
        val state = stateMap[itemKey] ?: return
        state.actionLoading = false
        state.interactionLocked = false
        LogUtil.d(
            TAG,
            "结束托管交互，operationId=$operationId, " +
                "currentStatus=${state.status}"
        )
        emitState(itemKey)
    }

    /**
     * Called after the start request has answered. It drops the handle without cancelling it and
     * removes the pending timeout.
     */
    internal fun clearStartTimeout(itemKey: String) {
        startTimeouts.remove(itemKey)?.let(mainHandler::removeCallbacks)
        startRequests.remove(itemKey)
    }

    /**
     * 清空协调器自身维护的运行时状态，并在清理后发布清空事件。
     */
    private fun clearRuntimeState(keepSchedules: Boolean, reason: String) {
        val stateCount = stateMap.size
        val pendingOperationCount = operationIds.size
        // The generation goes up and operationIds is emptied, so every background or click
        // callback still running fails its generation or operation check.
        listGeneration++
        statusRepository.cancelAll()
        actionRepository.cancelAll()
        operationIds.clear()
        pendingStarts.clear()
        startTimeouts.values.forEach(mainHandler::removeCallbacks)
        startTimeouts.clear()
        startRequests.clear()
        statusWaiters.clear()
        syncedStatuses.clear()
        stateMap.clear()
        items.clear()
        if (!keepSchedules) {
            latestSchedules = emptyList()
        }
        LogUtil.d(
            TAG,
            "清理托管运行态，reason=$reason, generation=$listGeneration, " +
                "stateCount=$stateCount, pendingOperationCount=$pendingOperationCount, " +
                "keepSchedules=$keepSchedules"
        )
        // A single clear event tells observers to drop every item state instead of sending one
        // update per item.
        _stateChanges.setValue(AiCustodyStateChange.clear())
    }

    /**
     * Example: user id "u1" gives the prefix plus "u1"; a null or empty id gives the prefix plus
     * "guest".
     */
    private fun firstConfirmKey(): String {
        val userId = MeetingSDKApp.getInstance().wpsUserId
        val safeUserId = if (userId.isNullOrEmpty()) GUEST_USER_KEY else userId
        return FIRST_CONFIRM_KEY_PREFIX + safeUserId
    }

    /**
     * Defaults to false until confirmStart writes true for the same key.
     */
    private fun isFirstConfirmCompleted(): Boolean {
        return SharedPrefsUtils.getBooleanPreference(
            application,
            firstConfirmKey(),
            false
        )
    }

    /**
     * When a state exists, isMeetingStarted comes from it; otherwise it is derived from status ==
     * 2. A null item gives an empty title and zero ids.
     */
    internal fun createSession(
        itemKey: String,
        item: HomePageListBean?,
        accessCode: String,
        status: Int
    ): AiCustodySession {
        val state = stateMap[itemKey]
        return AiCustodySession(
            itemKey,
            accessCode,
            item?.title.orEmpty(),
            item?.taskId ?: 0L,
            item?.roomId ?: 0L,
            status,
            state?.isMeetingStarted ?: (status == 2)
        )
    }

    /**
     * Only meaningful fields are sent: a non-empty code, positive schedule and room ids, a
     * non-empty status and a non-null error code. Example: the timeout report has access_code,
     * schedule_id, meeting_id when positive, and error_code -20003, with no status.
     */
    internal fun report(
        event: String,
        item: HomePageListBean?,
        accessCode: String,
        status: String? = null,
        errorCode: Int? = null
    ) {
        val data = HashMap<String, Any>()
        // access_code 非空时才写入埋点。
        if (accessCode.isNotEmpty()) {
            data["access_code"] = accessCode
        }
        if (item != null && item.taskId > 0) {
            data["schedule_id"] = item.taskId
        }
        if (item != null && item.roomId > 0) {
            data["meeting_id"] = item.roomId
        }
        if (!status.isNullOrEmpty()) {
            data["status"] = status
        }
        if (errorCode != null) {
            data["error_code"] = errorCode
        }
        DataCollectionUtils.onEvent(event, data)
    }

    /**
     * Codes 130, 131, 133 and 7 each get their own message. Any other code uses the join-failed
     * string, the same one the start timeout uses.
     */
    internal fun errorMessageRes(code: Int): Int {
        return when (code) {
            130 -> {
                R.string.meetingsdk_ai_custody_disabled
            }

            131 -> {
                R.string.meetingsdk_ai_custody_unsupported
            }

            133 -> {
                R.string.meetingsdk_ai_custody_approval_unsupported
            }

            7 -> {
                R.string.meetingsdk_ai_custody_permission_denied
            }

            else -> R.string.meetingsdk_ai_custody_join_failed
        }
    }

    /**
     * On the main thread the block runs inline, so the caller's order of steps holds. From other
     * threads it is posted, and release() removes such posts if they have not run yet.
     */
    internal fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
