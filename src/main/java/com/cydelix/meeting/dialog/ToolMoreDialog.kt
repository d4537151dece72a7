/*
 * Builds and runs the in-meeting "more tools" bottom popup, which has a general tool grid for
 * every participant and a host grid that is visible only to a host or joint host. Each refresh
 * turns the current Config into ToolModel lists through the generate* builders. An optional
 * external toolbar provider may then reorder or replace those items, and mergeProviderActions
 * reconciles its result with the built-in items. updateModelData coalesces rapid refreshes into a
 * single posted rebuild. While recording or smart summary runs, a once-per-second ticker on the
 * host grid advances recordDurationTime and repaints the matching item's title as a timer.
 */
package com.cydelix.meeting.dialog

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListAdapter
import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.AudioRoute
import com.cydelix.data.ThirdInteraction
import com.cydelix.degelate.HandUpButtonViewDelegate
import com.cydelix.meeting.bizeditor.edu.FeatureSwitch
import com.cydelix.meeting.bizeditor.edu.closedBy
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.util.PopupRtlUtil
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.RightsAndInterestsService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetDialogMore2Binding
import com.sellelor.common.utils.SystemUtils
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class ToolMoreDialog(
    internal val activity: InMeetingActivity,
    private var config: Config
) : BottomPopupView(activity), ToolMoreAdapter.OnDismissListener {
    /**
     * Re-assigns the adapter when a grid with data has laid out no children, which makes the
     * GridView repopulate. A null or empty adapter is left alone.
     */
    private fun ensureGridViewDisplayed(gridView: GridView, adapter: ListAdapter?) {
        if (adapter == null || adapter.count <= 0) return
        if (gridView.childCount == 0) {
            gridView.adapter = adapter
        }
    }
    /**
     * Bound in onCreate. Code that can run before then, such as the ticker and
     * applyPopupRtlLayout, checks isInitialized first.
     */
    private lateinit var binding: GnetDialogMore2Binding
    private var toolMoreAdapter: ToolMoreAdapter? = null
    private var hostMoreAdapter: HostMoreAdapter? = null
    /**
     * Latest Config queued for updateRunnable. Only the newest value survives when several updates
     * arrive before the posted rebuild runs.
     */
    private var pendingConfig: Config? = null
    /**
     * Elapsed record time in seconds. Each tick adds one, and syncRecordDurationTime only ever
     * raises it.
     */
    private var recordDurationTime: Long = 0L
    /**
     * Guards against posting a second tick chain while one is already pending.
     */
    private var recordTimeTickerRunning = false
    /**
     * True only between onShow and dismiss/onDismiss. updateRecordTime and the ticker do nothing
     * visible while it is false.
     */
    private var recordTimeActive = false
    /**
     * Lazy, so the lambda can repost the same Runnable instance. The chain ends itself once the
     * view is unbound or the timer should no longer show, leaving recordTimeTickerRunning false.
     */
    private val recordTimeTickRunnable: Runnable by lazy { Runnable {
        if (!this::binding.isInitialized || !shouldRunRecordTimeTicker()) {
            recordTimeTickerRunning = false
            return@Runnable
        }
        recordDurationTime++
        refreshRecordTimeUi()
        recordTimeTickerRunning = true
        binding.hostGrid.postDelayed(recordTimeTickRunnable, 1000)
    } }
    /**
     * Rebuilds from pendingConfig. Nothing happens if no config has been queued.
     */
    private val updateRunnable = Runnable {
        val c = pendingConfig ?: return@Runnable
        realUpdateModelData(c)
    }

    // Looks up a service in ServiceManager, creating and registering it on first use
    private inline fun <reified T : Any> getService(): T {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[T::class.java] == null) {
            // User and stream services are created once and stored under both their interface and
            // room keys, so either lookup returns the same instance. If the configured class is
            // null, the cast to the service type throws.
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
                val service = ServiceManager.userServiceClz?.newInstance() as UserService
                serviceMap[UserService::class.java] = service
                serviceMap[RoomUserService::class.java] = service
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}")
                val service = ServiceManager.streamServiceClz?.newInstance() as StreamService
                serviceMap[StreamService::class.java] = service
                serviceMap[RoomStreamService::class.java] = service
            } else {
                serviceMap[T::class.java] = T::class.java.newInstance()
            }
        }
        return serviceMap[T::class.java] as T
    }

    /**
     * Resolves the layout direction from the activity and applies it to the dialog window, the
     * popup and, once bound, every view under the binding root. It is called again after each
     * rebuild and orientation change because new item views must also receive the direction.
     */
    private fun applyPopupRtlLayout() {
        val direction = PopupRtlUtil.resolveLayoutDirection(activity)
        PopupRtlUtil.applyToDialog(dialog, direction)
        PopupRtlUtil.applyToPopup(this)
        if (this::binding.isInitialized) {
            PopupRtlUtil.applyRecursive(binding.root, direction)
        }
    }

    override fun getImplLayoutId() = R.layout.gnet_dialog_more2

    /**
     * The binding must exist before the adapters and grid listeners are wired. The adapters must
     * exist before updateModelData posts the first rebuild, which reads both of them.
     */
    override fun onCreate() {
        super.onCreate()
        binding = GnetDialogMore2Binding.bind(popupImplView)
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
            }

            Configuration.ORIENTATION_PORTRAIT -> {
            }

            else -> {}
        }

        binding.hostSettingTitle.text = binding.hostSettingTitle.text.toString().replaceHostRoleNameIfNeeded()

        // The host adapter asks the dialog for each item's title. resolveRecordItemTitle swaps the
        // recording or smart-summary title for the running timer text.
        val hAdapter = HostMoreAdapter(context, this)
        hAdapter.recordTimeTitleProvider = { key, defaultTitle ->
            resolveRecordItemTitle(key, defaultTitle)
        }
        hostMoreAdapter = hAdapter
        val adapter = ToolMoreAdapter(context, this)
        adapter.setColumnsNum(binding.toolbarMoreGv.numColumns)
        adapter.setHorizontalSpacingPx(binding.toolbarMoreGv.horizontalSpacing)
        toolMoreAdapter = adapter
        // Keeps each adapter's column count in step with its grid when the grid changes columns,
        // for example after rotation.
        binding.toolbarMoreGv.onNumColumnsChanged = { columns ->
            toolMoreAdapter?.setColumnsNum(columns)
            toolMoreAdapter?.notifyDataSetChanged()
        }
        binding.hostGrid.onNumColumnsChanged = { columns ->
            hostMoreAdapter?.setColumnsNum(columns)
            hostMoreAdapter?.notifyDataSetChanged()
        }
        hostMoreAdapter?.setHorizontalSpacingPx(binding.hostGrid.horizontalSpacing)
        setupGridItemClickListeners()
        // Seeds the timer from the config before the first rebuild. Later values can only move it
        // forward.
        recordDurationTime = config.recordTime
        // The position argument is only logged.
        updateModelData(config, 1)

        // The interceptor never blocks the hand-up button; a click on it simply closes the popup.
        HandUpButtonViewDelegate(binding.gnetMeetingHandupButton, object : IItemClickInterceptor {
            override fun onIntercept(): Boolean {
                return false
            }

            override fun onItemClicked() {
                dismiss()
            }
        }).bind(activity)

        binding.gnetCloseDialog.setOnClickListener {
            dismiss()
        }
        applyPopupRtlLayout()
    }

    /**
     * On show, the timer resumes from the larger of the view model's time and the config time. For
     * example, if the view model reports 95 and the config 90, 95 is passed in, and it is applied
     * only if it exceeds the local counter.
     */
    override fun onShow() {
        super.onShow()
        recordTimeActive = true
        applyPopupRtlLayout()
        if (shouldShowRecordTime()) {
            syncRecordDurationTime(
                activity.recordViewModel.getCurrentRecordTime().coerceAtLeast(config.recordTime)
            )
            refreshRecordTimeUi()
            startRecordTimeTickerIfNeeded()
        }
    }

    /**
     * Lets the activity forward configuration changes into the same handler the popup uses.
     */
    fun notifyConfigurationChangedFromActivity() {
        handleConfigurationChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChanged()
    }

    /**
     * Ignored while hidden. A hidden popup is rebuilt through updateModelData when shown again.
     */
    private fun handleConfigurationChanged() {
        if (!isShow) return
        applyPopupRtlLayout()
        refreshOrientationUi()
        realUpdateModelData(config)
    }
    /**
     * Debounces rebuilds: removing any queued updateRunnable before posting means three calls in
     * one frame lead to one realUpdateModelData with the last config.
     */
    fun updateModelData(config: Config, pos: Int) {
        LogUtil.d(TAG, "updateModelData::pos=$pos")
        this.config = config
        pendingConfig = config
        removeCallbacks(updateRunnable)
        post(updateRunnable)
    }

    /**
     * Fills the general grid first, then shows or hides the host section by role and starts or
     * stops the record timer to match. Adapters are re-attached only when a grid holds a different
     * one, so existing item views are not needlessly reset.
     */
    private fun realUpdateModelData(config: Config) {
        val mList = getModelData(config)
        if (binding.toolbarMoreGv.adapter != toolMoreAdapter) {
            binding.toolbarMoreGv.adapter = toolMoreAdapter
        }
        toolMoreAdapter?.setModelList(mList)
        val hList = emptyList<ToolModel>()
        if (ConfigService.isSelfMasterOrJoinHost()) {
            // In landscape the host layout gets a fixed 315dp height; refreshOrientationUi also
            // restores wrap-content in portrait.
            if (isLandScape()) {
                val params = binding.toolbarRootLayout.layoutParams
                params.height = DisplayHelper.dp2px(context, 315)
            }
            binding.groupHost.visibility = View.VISIBLE
            val hlist = getHostModelData(config)
            if (binding.hostGrid.adapter != hostMoreAdapter) {
                binding.hostGrid.adapter = hostMoreAdapter
            }
            hostMoreAdapter?.setModelList(hlist)
            // syncRecordDurationTime never lowers the counter, so a stale config.recordTime cannot
            // rewind a timer that the local ticker has already advanced.
            if (shouldShowRecordTime()) {
                syncRecordDurationTime(config.recordTime)
                scheduleRecordTimeUiRefresh()
            } else {
                stopRecordTimeTicker()
            }
        } else {
            binding.groupHost.visibility = View.GONE
            stopRecordTimeTicker()
        }

        // Deferred to after layout so the empty-grid check sees the real child count and the RTL
        // pass reaches the newly created item views.
        binding.toolbarMoreGv.post {
            ensureGridViewDisplayed(binding.toolbarMoreGv, toolMoreAdapter)
            applyPopupRtlLayout()
        }
        if (ConfigService.isSelfMasterOrJoinHost()) {
            binding.hostGrid.post {
                ensureGridViewDisplayed(binding.hostGrid, hostMoreAdapter)
                if (shouldShowRecordTime()) {
                    scheduleRecordTimeUiRefresh()
                }
            }
        }
    }

    /**
     * Items are added in a fixed order, and absent features contribute nothing. The comment item
     * is considered only for live sessions started from the web. Without a toolbar provider, this
     * built-in list is returned as is.
     */
    private fun getModelData(config: Config): List<ToolModel> {
        val mList = mutableListOf<ToolModel>()
        mList.add(generateConnectVoiceItem())
        generateChangeVoiceItem(config)?.let { mList.add(it) }
        generateChatItem(config)?.let { mList.add(it) }
        generateNoticeItem(config)?.let { mList.add(it) }
        if (ConfigService.isLiveFromWeb()) {
            generateCommentItem(config)?.let { mList.add(it) }
        }
        generateSubtitleItem(config)?.let { mList.add(it) }
        generateBeautyItem(config)?.let { mList.add(it) }
        generateAISubtitleItem(config)?.let { mList.add(it) }
        generateLiveChannelItem(config)?.let { mList.add(it) }
        generateVideoAnnotationItem(config)?.let { mList.add(it) }
        generateRewardItem(config)?.let { mList.add(it) }
        generateReportItem()?.let { mList.add(it) }
        generateFeedbackItem(config)?.let { mList.add(it) }
        // The provider receives the built items keyed by key in insertion order; an item with a
        // duplicate key would replace the earlier entry.
        val provider = TangInterface.meetingOptions().toolBarProvider ?: return mList
        val originMap = linkedMapOf<String, ToolModel>()
        mList.forEach { originMap[it.key] = it }
        val providerList = provider.setNormalActions(originMap)
        return mergeProviderActions(originMap, providerList)
    }

    /**
     * Host-only items, in fixed order. Lock and advanced settings depend on ConfigService
     * switches, and advanced settings also require the main team. Host items from a provider pass
     * through the same merge as the general grid.
     */
    private fun getHostModelData(config: Config): List<ToolModel> {
        val mList = mutableListOf<ToolModel>()
        generateSmartSummaryItem(config)?.let { mList.add(it) }
        generateRecordItem(config)?.let { mList.add(it) }
        generateWaitingRoomItem(config)?.let { mList.add(it) }
        if (ConfigService.isShowMeetingLock()) {
            mList.add(generateLockMeetingItem(config))
        }
        val teamService = getService<TeamService>()
        if (ConfigService.isShowAdvancedSetting() && teamService.isInMainTeam()) {
            mList.add(generateAdvancedSettingItem())
        }
        generateInteractionItem(config)?.let { mList.add(it) }
        val provider = TangInterface.meetingOptions().toolBarProvider ?: return mList
        val originMap = linkedMapOf<String, ToolModel>()
        mList.forEach { originMap[it.key] = it }
        val providerList = provider.setHostActions(originMap)
        return mergeProviderActions(originMap, providerList)
    }

    // Provider items keep the built-in click when they have none; protected keys always keep the built-in item
    private fun mergeProviderActions(
        sourceMap: Map<String, ToolModel>,
        providerList: List<ToolModel>
    ): List<ToolModel> {
        // An empty provider result falls back to all built-in items, not to an empty grid.
        if (providerList.isEmpty()) return sourceMap.values.toList()
        // Provider items are modified in place. A missing click inherits the built-in one. For a
        // protected key, click, icon, title and badge are all forced back to the built-in values.
        val providerMerged = providerList.map { item ->
            val source = sourceMap[item.key]
            if (source != null) {
                item.click = item.click ?: source.click
                if (PROTECTED_TOOL_KEYS.contains(item.key)) {
                    item.click = source.click
                    item.icon = source.icon
                    item.title = source.title
                    item.showBadge = source.showBadge
                }
            }
            item
        }.toMutableList()
        // Any protected key the provider dropped is put back at the front. Each insert goes to
        // index 0, so if both are missing, the result begins changeVoice, connectVoice.
        PROTECTED_TOOL_KEYS.forEach { key ->
            val exist = providerMerged.any { it.key == key }
            if (!exist) {
                sourceMap[key]?.let { providerMerged.add(0, it) }
            }
        }
        return providerMerged
    }

    /**
     * Stops the ticker on both dismiss paths. A second stop only clears the flag and removes
     * callbacks again, so it has no further effect.
     */
    override fun dismiss() {
        recordTimeActive = false
        stopRecordTimeTicker()
        super.dismiss()
    }

    override fun onDismiss() {
        recordTimeActive = false
        stopRecordTimeTicker()
        super.onDismiss()
    }

    /**
     * Called by the adapters through OnDismissListener and by item clicks with dismissOnClick set.
     */
    override fun dismissToolBar() {
        dismiss()
    }

    private fun isLandScape(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * For hosts, the root height is 315dp in landscape and wrap-content in portrait. Both adapters
     * then re-read the column counts the grids now use and redraw.
     */
    private fun refreshOrientationUi() {
        if (ConfigService.isSelfMasterOrJoinHost()) {
            val layoutParams = binding.toolbarRootLayout.layoutParams
            layoutParams.height = if (isLandScape()) {
                DisplayHelper.dp2px(context, 315)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.toolbarRootLayout.layoutParams = layoutParams
        }
        toolMoreAdapter?.setColumnsNum(binding.toolbarMoreGv.numColumns)
        toolMoreAdapter?.notifyDataSetChanged()
        hostMoreAdapter?.setColumnsNum(binding.hostGrid.numColumns)
        hostMoreAdapter?.notifyDataSetChanged()
        binding.toolbarMoreGv.requestLayout()
        binding.hostGrid.requestLayout()
        applyPopupRtlLayout()
        if (shouldShowRecordTime()) {
            scheduleRecordTimeUiRefresh()
        }
    }

    private fun setViewMargin(view: View, margin: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(margin, 0, margin, 0)
        }
    }

    /**
     * Clicks look up the model by position in the adapter's current list, so a stale position
     * after a rebuild gives whatever item now sits there, or null.
     */
    private fun setupGridItemClickListeners() {
        binding.toolbarMoreGv.setOnItemClickListener { _, _, position, _ ->
            handleGridItemClick(toolMoreAdapter?.getModelAt(position), "toolbarMoreGv")
        }
        binding.hostGrid.setOnItemClickListener { _, _, position, _ ->
            handleGridItemClick(hostMoreAdapter?.getModelAt(position), "hostGrid")
        }
    }

    /**
     * Runs the item's own click, if any, then closes the popup when dismissOnClick is set. An item
     * without a click can still close the popup.
     */
    private fun handleGridItemClick(model: ToolModel?, gridName: String) {
        val item = model
        if (item == null) {
            LogUtil.w(TAG, "handleGridItemClick::model is null, grid=$gridName")
            return
        }
        LogUtil.i(TAG, "handleGridItemClick::grid=$gridName, key=${item.key}, click=${item.click != null}")
        item.click?.run()
        if (item.dismissOnClick) {
            dismissToolBar()
        }
    }


    /**
     * Offered only when barrage is enabled and the user is in the main team; both states share key
     * "comment" and the same toggle handler, with the title naming the action to take.
     */
    private fun generateCommentItem(config: Config): ToolModel? {
        LogUtil.d(TAG, "generateCommentItem::isBarrageEnable==" + config.isBarrageEnable)
        val teamService = getService<TeamService>()
        if (config.isBarrageEnable && teamService.isInMainTeam()) {
            if (config.isBarrageOn) {
                return ToolModel(
                    "comment",
                    R.drawable.gnet_svg_barrage_on,
                    context.getString(R.string.gnet_tool_close_barrage),
                    click = Runnable { activity.handleBarrage() }
                )
            } else {
                return ToolModel(
                    "comment",
                    R.drawable.gnet_svg_barrage_off,
                    context.getString(R.string.gnet_tool_open_barrage),
                    click = Runnable { activity.handleBarrage() }
                )
            }
        }
        return null
    }

    /**
     * Hidden unless AI subtitles are allowed and the user is in the main team. Turning them on
     * first goes through a rights check whose callback receives this dialog and config. Turning
     * them off calls the activity directly.
     */
    private fun generateAISubtitleItem(config: Config): ToolModel? {
        val teamService = getService<TeamService>()

        if (!(config.isShowAISubtitles && teamService.isInMainTeam())) return null
        if (!config.isAISubtitleOn) {
            return ToolModel(
                "aiSubtitle",
                R.drawable.gnet_ic_aisubtitle_off,
                context.getString(R.string.gnet_aisubtitle_open),
                showBadge = false,
                showFree = config.isShowAISubtitleFreeTag,
                click = Runnable {
                    getService<RightsAndInterestsService>()
                        .checkAISpeakWorldRights(AISubtitleFeatureCallback(this, config))
                }
            )
        } else {
            return ToolModel(
                "aiSubtitle",
                R.drawable.gnet_ic_aisubtitle_on,
                context.getString(R.string.gnet_aisubtitle_close),
                showBadge = false,
                showFree = config.isShowAISubtitleFreeTag,
                click = Runnable {
                    activity.handleAISubtitle()
                }
            )
        }
    }

    /**
     * Adds the user, meeting and host identifiers to a JSON object. It UTF-8 encodes and
     * Base64-encodes that object without line breaks, appends it as the etdata query parameter and
     * opens the result in a browser. Any failure is only logged.
     */
    internal fun goToAISubtitleMarketUrl(url: String) {
        try {
            val data = JSONObject().apply {
                put("userId", ConfigService.self?.userId)
                put("mobile", ConfigService.self?.mobile)
                put("email", ConfigService.self?.email)
                put("marketType", 4)
                put("channel", "")
                put("confId", ConfigService.cmdline?.confId)
                put("hostUserId", ConfigService.cmdline?.huid)
            }
            LogUtil.i(TAG, "aiSubtitleMarketUrl user data = $data")
            val dataBase64 = Base64.encodeToString(data.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            LogUtil.d(TAG, "aiSubtitleMarketUrl user data Base64 = $dataBase64")
            val newUrl = Uri.parse("$url?etdata=$dataBase64")
            LogUtil.i(TAG, "aiSubtitleMarketUrl url = $newUrl")
            SystemUtils.goBrowser(activity, newUrl.toString())
        } catch (e: Throwable) {
            LogUtil.w(TAG, "$e")
        }
    }

    /**
     * Always present when the lock switch allows it. A locked meeting shows the unlock action and
     * an unlocked one shows lock, both through the same handler.
     */
    private fun generateLockMeetingItem(config: Config): ToolModel {
        if (config.isMeetingLocked) {
            return ToolModel(
                "lockMeeting",
                R.drawable.gnet_ic_unlock_meeting,
                context.getString(R.string.gnet_user_meeting_unlock),
                click = Runnable { activity.handleLockMeeting() }
            )
        } else {
            return ToolModel(
                "lockMeeting",
                R.drawable.gnet_ic_lock_meeting,
                context.getString(R.string.gnet_user_meeting_lock),
                click = Runnable { activity.handleLockMeeting() }
            )
        }
    }

    /**
     * Always first in the general list. It is a protected key, so a provider cannot restyle or
     * drop it. Only the not-connected state is highlightable.
     */
    private fun generateConnectVoiceItem(): ToolModel {
        if (activity.audioViewModel.isAudioConnected()) {
            return ToolModel(
                "connectVoice",
                R.drawable.gnet_meeting_audio_off,
                context.getString(R.string.gnet_tool_break_voice),
                click = Runnable { activity.handleConnectVoice() }
            )
        } else {
            return ToolModel(
                "connectVoice",
                R.drawable.gnet_meeting_audio_on,
                context.getString(R.string.gnet_toolbar_txt_voice_open),
                highlightable = true,
                click = Runnable { activity.handleConnectVoice() }
            )
        }
    }

    /**
     * Offers the opposite audio type: VOIP shows a switch to PSTN and PSTN a switch to VOIP. Any
     * other voiceType, including NONE, yields no item.
     */
    private fun generateChangeVoiceItem(config: Config): ToolModel? {
        if (!config.canChangeVoice) return null
        when (config.voiceType) {
            AudioType.VOIP -> {
                return ToolModel(
                    "changeVoice",
                    R.drawable.gnet_ic_switch_pstn,
                    context.getString(R.string.gnet_tool_switch_pstn),
                    click = Runnable { activity.handleChangeVoice() }
                )
            }
            AudioType.PSTN -> {
                return ToolModel(
                    "changeVoice",
                    R.drawable.gnet_meeting_voip_on,
                    context.getString(R.string.gnet_tool_switch_voip),
                    click = Runnable {
                        activity.handleChangeVoice()
                    }
                )
            }
            else -> {}
        }
        return null
    }

    /**
     * The badge shows config.unreadMessageCount. The title switches to the live wording for
     * web-started live sessions.
     */
    private fun generateChatItem(config: Config): ToolModel? {
        if (!config.hasChatPower) return null
        return ToolModel(
            "chat",
            R.drawable.gnet_ic_skin_chat,
            context.getString(if (ConfigService.isLiveFromWeb()) R.string.gnet_chat_title_live else R.string.gnet_chat_title),
            highlightable = false,
            badgeCount = config.unreadMessageCount,
            click = Runnable { activity.handleChat() }
        )
    }

    private fun generateBeautyItem(config: Config): ToolModel? {
        if (!config.isBeautyEnable) return null
        return ToolModel("beautification", R.drawable.gnet_ic_beauty, context.getString(R.string.gnet_beauty), click = Runnable { activity.handleBeauty() })
    }

    /**
     * Depends only on ConfigService, the global notice switch and the host role; the config
     * argument does not affect the result.
     */
    private fun generateNoticeItem(config: Config): ToolModel? {
        return if (ConfigService.isNoticeEnable && ConfigService.isSelfMasterOrJoinHost()) {
            ToolModel("notice", R.drawable.gnet_ic_skin_notice, context.getString(R.string.gnet_notice_title), highlightable = false, click = Runnable { activity.handleNotice() })
        } else {
            null
        }
    }

    /**
     * Shown when subtitles are enabled; on/off picks the icon and the opposite action's title.
     */
    private fun generateSubtitleItem(config: Config): ToolModel? {
        return if (config.isSubtitleEnable) {
            if (config.isSubtitleOn) {
                ToolModel("subtitle", R.drawable.gnet_ic_subtitle_on, context.getString(R.string.gnet_subtitle_close), showBadge = false, click = Runnable { activity.handleSubtitle() })
            } else {
                ToolModel("subtitle", R.drawable.gnet_ic_subtitle_off, context.getString(R.string.gnet_subtitle_open), showBadge = false, click = Runnable { activity.handleSubtitle() })
            }
        } else {
            null
        }
    }

    private fun generateAudioDeviceItem(config: Config): ToolModel? {
        return when (config.voiceType) {
            AudioType.VOIP -> {
                val drawable = when (activity.audioViewModel.getCurrentAudioRoute()) {
                    AudioRoute.SPEAKER -> R.drawable.gnet_meeting_title_bar_speaker_new
                    AudioRoute.RECEIVER -> R.drawable.gnet_meeting_title_bar_receiver_new
                    AudioRoute.WIRED_HEADSET -> R.drawable.gnet_meeting_title_bar_wired_new
                    AudioRoute.BLUETOOTH -> R.drawable.gnet_meeting_title_bar_bluetooth_new
                    AudioRoute.NORMAL -> {
                        if (config.speakOn) {
                            R.drawable.gnet_meeting_title_bar_speaker_new
                        } else {
                            R.drawable.gnet_meeting_title_bar_receiver_new
                        }
                    }
                }
                ToolModel(
                    "speaker",
                    drawable,
                    context.getString(R.string.gnet_tool_close_speaker),
                    click = Runnable { activity.handleAudioDeviceSelection(2) }
                )
            }
            AudioType.PSTN -> null
            else -> {
                ToolModel(
                    "speaker",
                    R.drawable.gnet_ic_speaker,
                    context.getString(R.string.gnet_tool_close_speaker),
                    highlightable = true,
                    click = Runnable { activity.handleAudioDeviceSelection(3) },
                    dismissOnClick = false
                )
            }
        }
    }

    /**
     * Built only when closedBy for the Interaction switch returns true for the combined red
     * packet, prize and third-party availability.
     */
    private fun generateInteractionItem(config: Config): ToolModel? {
        val canUseInteraction = config.canSendRedPacket || config.canLaunchPrize ||
                !config.thirdInteractionList.isNullOrEmpty()
        val closedByInteraction = canUseInteraction.closedBy(FeatureSwitch.Interaction)
        return if (closedByInteraction) {
            ToolModel(
                key = "INTERACTION",
                icon = R.drawable.gnet_ic_interaction,
                title = context.getString(R.string.gnet_interaction_tool),
                click = Runnable { activity.handleInteraction() },
                dismissOnClick = true
            )
        } else {
            null
        }
    }

    private fun generateShareItem(config: Config): ToolModel? {
        if (!config.isShowShareLayout) return null
        return when {
            config.isSharing -> {
                ToolModel(
                    "share",
                    R.drawable.gnet_ic_share_on,
                    context.getString(R.string.gnet_toolbar_txt_share_close),
                    click = Runnable { activity.handleShare() }
                )
            }
            else -> {
                ToolModel(
                    "share",
                    R.drawable.gnet_ic_share_screen_off,
                    context.getString(R.string.gnet_toolbar_txt_share_open),
                    click = Runnable { activity.handleShare() }
                )
            }
        }
    }

    /**
     * The red dot follows config.isShowRewardRedDot.
     */
    private fun generateRewardItem(config: Config): ToolModel? {
        return if (config.isShowReward) {
            ToolModel("REWARD", R.drawable.gnet_ic_reward, context.getString(R.string.gnet_tool_prize), showRedDot = config.isShowRewardRedDot, click = Runnable {
                activity.handleReward()
            })
        } else {
            null
        }
    }

    /**
     * A missing plugin or a false answer hides the report item.
     */
    private fun generateReportItem(): ToolModel? {
        return if (TangInterface.featurePlugin?.isSupportReport() == true) {
            ToolModel(
                "REPORT",
                R.drawable.gnet_svg_report,
                context.getString(R.string.gnet_msg_report),
                click = Runnable { activity.handleReport() }
            )
        } else {
            null
        }
    }

    private fun generateFeedbackItem(config: Config): ToolModel? {
        return if (TangSdkApp.getModules().feedbackEnable()) {
            ToolModel("FEEDBACK", R.drawable.gnet_ic_feedback, context.getString(R.string.gnet_tool_feedback), click = Runnable {
                activity.handleFeedback()
            })
        } else {
            null
        }
    }

    /**
     * Shows stop only while recording without smart summary. With smart summary on, the item
     * offers start, and the timer appears on the smart summary item instead; see getRecordTimeKey.
     */
    private fun generateRecordItem(config: Config): ToolModel? {
        if (!config.recordEnable) return null
        return if (config.isRecording && !config.isSmartSummaryOn) {
            ToolModel(
                "recording",
                R.drawable.gnet_ic_stop_record,
                context.getString(R.string.gnet_tool_record_stop),
                click = Runnable { activity.handleRecord() }
            )
        } else {
            ToolModel(
                "recording",
                R.drawable.gnet_ic_start_record,
                context.getString(R.string.gnet_tool_record_start),
                click = Runnable { activity.handleRecord() }
            )
        }
    }

    /**
     * The click passes isSmartSummaryOn as captured when the item was built, so it reflects the
     * state at the last rebuild.
     */
    private fun generateSmartSummaryItem(config: Config): ToolModel? {
        if (!config.isShowSmartSummary) return null
        return if (config.isSmartSummaryOn) {
            ToolModel("smartSummary", R.drawable.gnet_ic_ai_summary_end, context.getString(R.string.gnet_tool_smart_summary_stop), click = Runnable {
                activity.handleSmartSummary(config.isSmartSummaryOn)
            })
        } else {
            ToolModel("smartSummary", R.drawable.gnet_ic_ai_summary_start, context.getString(R.string.gnet_tool_smart_summary_start), click = Runnable {
                activity.handleSmartSummary(config.isSmartSummaryOn)
            })
        }
    }

    /**
     * Only while the waiting room is on; the badge carries waitingTotalCount widened to Long.
     */
    private fun generateWaitingRoomItem(config: Config): ToolModel? {
        return if (config.isWaitingRoomOn) {
            ToolModel("waitingRoom", R.drawable.gnet_ic_waiting_room, context.getString(R.string.gnet_toolbar_txt_waiting_room), badgeCount = config.waitingTotalCount.toLong(), click = Runnable {
                activity.handleWaitingRoom()
            })
        } else {
            null
        }
    }

    private fun generateAdvancedSettingItem(): ToolModel {
        return ToolModel(
            "ADVANCED_TOOLS",
            R.drawable.gnet_ic_host_setting,
            context.getString(R.string.gnet_host_tools),
            click = Runnable { activity.handleAdvancedSetting() }
        )
    }

    /**
     * liveChannel 2 gets its own icon and every other value uses the first icon; the red dot
     * follows liveChannelRedDot.
     */
    private fun generateLiveChannelItem(config: Config): ToolModel? {
        if (!config.liveChannelEnable) return null
        val drawable = when (config.liveChannel) {
            2 -> R.drawable.gnet_ic_live_channel_2
            else -> R.drawable.gnet_ic_live_channel_1
        }
        return ToolModel("LIVE_CHANNEL", drawable, context.getString(R.string.gnet_tool_more_btn_live_channel), showRedDot = config.liveChannelRedDot, click = Runnable {
            activity.handleLiveChannel()
        })
    }

    private fun generateVideoAnnotationItem(config: Config): ToolModel? {
        if (!config.videoAnnotation) return null
        val drawable = R.drawable.gnet_ic_subtitle_video_annotation
        return ToolModel("VIDEO_ANNOTATION", drawable, context.getString(R.string.gnet_subtitle_video_annotation), click = Runnable {
            activity.handleVideoAnnotation()
        })
    }

    /**
     * An outside time update is stored even while hidden, but the redraw and ticker start wait
     * until the popup is shown.
     */
    fun updateRecordTime(time: Long) {
        if (!shouldShowRecordTime()) return
        syncRecordDurationTime(time)
        if (!recordTimeActive) return
        refreshRecordTimeUi()
        startRecordTimeTickerIfNeeded()
    }

    /**
     * Monotonic: with the local counter at 120 and an update of 118, the counter stays 120.
     */
    private fun syncRecordDurationTime(time: Long) {
        if (time > recordDurationTime) {
            recordDurationTime = time
        }
    }

    /**
     * The timer applies only when recording is enabled, the user is a host or joint host, and the
     * record view model reports recording or smart summary in progress.
     */
    private fun shouldShowRecordTime(): Boolean {
        return config.recordEnable &&
                ConfigService.isSelfMasterOrJoinHost() &&
                (activity.recordViewModel.isRecording() || activity.recordViewModel.isSmartSummaryOn())
    }

    private fun shouldRunRecordTimeTicker(): Boolean {
        return recordTimeActive && shouldShowRecordTime()
    }

    /**
     * Redraws the whole host grid so the adapter asks resolveRecordItemTitle again for the new
     * timer text.
     */
    private fun refreshRecordTimeUi() {
        hostMoreAdapter?.notifyDataSetChanged()
    }

    /**
     * Fails closed: an unbound view or stopped recording cancels any pending tick, and an already
     * running chain is not started twice.
     */
    private fun startRecordTimeTickerIfNeeded() {
        if (!this::binding.isInitialized || !shouldRunRecordTimeTicker()) {
            stopRecordTimeTicker()
            return
        }
        if (recordTimeTickerRunning) return
        recordTimeTickerRunning = true
        binding.hostGrid.postDelayed(recordTimeTickRunnable, 1000)
    }

    private fun stopRecordTimeTicker() {
        recordTimeTickerRunning = false
        if (this::binding.isInitialized) {
            binding.hostGrid.removeCallbacks(recordTimeTickRunnable)
        }
    }

    /**
     * Only the item whose key matches getRecordTimeKey gets the timer; every other title, and all
     * titles when the timer is off, stay as given.
     */
    private fun resolveRecordItemTitle(key: String, defaultTitle: String): CharSequence {
        if (!shouldShowRecordTime()) return defaultTitle
        return if (key == getRecordTimeKey()) {
            formatRecordTime()
        } else {
            defaultTitle
        }
    }

    /**
     * Hours are not wrapped at 24. For example, 3725 seconds gives 3725/3600 = 1, 3725/60%60 = 2
     * and 3725%60 = 5, which formats as 01:02:05.
     */
    private fun formatRecordTime(): String {
        val seconds = recordDurationTime % 60
        val hour = recordDurationTime / 3600
        val minute = recordDurationTime / 60 % 60
        return String.format("%02d:%02d:%02d", hour, minute, seconds)
    }

    /**
     * While smart summary is on, the timer moves to the smart summary item; otherwise it sits on
     * the recording item.
     */
    private fun getRecordTimeKey(): String {
        return if (activity.recordViewModel.isSmartSummaryOn()) {
            "smartSummary"
        } else {
            "recording"
        }
    }

    // Retries until the host grid contains the record item so the timer title can be shown
    private fun scheduleRecordTimeUiRefresh(retryCount: Int = 0) {
        // At most 15 retries spaced 50ms apart, so polling stops after about 750ms even if the key
        // never appears.
        if (!shouldRunRecordTimeTicker()) return
        binding.hostGrid.post {
            refreshRecordTimeUi()
            startRecordTimeTickerIfNeeded()
            val hostList = hostMoreAdapter?.getData() ?: emptyList()
            val containsRecordKey = hostList.any { it.key == getRecordTimeKey() }
            if (containsRecordKey || retryCount >= 15) return@post
            binding.hostGrid.postDelayed({
                scheduleRecordTimeUiRefresh(retryCount + 1)
            }, 50)
        }
    }

    /**
     * Mutable snapshot of meeting state passed in by the caller. Each rebuild reads it afresh, and
     * updateModelData replaces the stored instance.
     */
    data class Config(
        var isShowSmartSummary: Boolean = false,
        var isSmartSummaryAutoOn: Boolean = false,
        var isSmartSummaryOn: Boolean = false,
        var isRecording: Boolean = false,
        var canOpenRecord: Boolean = false,
        var recordEnable: Boolean = false,
        var recordTime: Long = 0L,
        var voiceType: Int = AudioType.NONE,
        var speakOn: Boolean = false,
        var canChangeVoice: Boolean = false,   //是否能切换音频
        var canSendRedPacket: Boolean = true,
        var canLaunchPrize: Boolean = true,
        var isBarrageEnable: Boolean = true,
        var isBarrageOn: Boolean = false,
        var isShowShareLayout: Boolean = false,
        var hasUserRedDot: Boolean = false,
        var isWaitingRoomOn: Boolean = false,
        var waitingTotalCount: Int = 0,
        var isShowFeedBack: Boolean = true,
        var isShowBulletOption: Boolean = true,
        var isVideoBeauty: Boolean = false,
        var hasChatPower: Boolean = true,
        var unreadMessageCount: Long = 0,
        var isMeetingLocked: Boolean = false,
        var isSubtitleEnable: Boolean = true,
        var isShowAISubtitles: Boolean = false,
        var isShowAISubtitleFreeTag: Boolean = false,
        var aiSubtitleMarketUrl: String? = null,
        var isAISubtitleAutoOn: Boolean = false,
        var isShowMeetingInfo: Boolean = true,
        var isSubtitleOn: Boolean = false,
        var isAISubtitleOn: Boolean = false,
        var isBeautyEnable: Boolean = false,
        var videoAnnotation: Boolean = false,
        var liveChannelEnable: Boolean = false,
        var liveChannel: Int = 0,
        var liveChannelRedDot: Boolean = false,
        var thirdInteractionList: List<ThirdInteraction>? = null,
        var isSharing: Boolean = false,
        var isShowReward: Boolean = false,
        var isShowRewardRedDot: Boolean = false,
        var isCanPublicChat: Boolean = false,
    ) {
        // True when red packets are allowed or at least one third-party interaction is listed; a
        // null list counts as empty.
        val canUseInteraction: Boolean
            get() = canSendRedPacket || !thirdInteractionList.orEmpty().isEmpty()
    }

    /**
     * Int codes stored in Config.voiceType.
     */
    object AudioType {
        const val NONE = 0
        const val VOIP = 1
        const val PSTN = 2
    }

    companion object {
        const val TAG = "ToolMoreDialog"

        /**
         * Keys whose built-in items survive any provider result unchanged and are re-inserted if
         * removed. The set keeps this order, which decides their final front position.
         */
        private val PROTECTED_TOOL_KEYS = setOf(
            "connectVoice",
            "changeVoice"
        )
    }
}
