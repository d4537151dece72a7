/*
 * Tracks whether the meeting is being cloud or locally recorded, who the recorder is and whether
 * the AI smart summary is on, and starts, stops or takes over cloud recording for the local user.
 * The init block registers callback objects with the meeting manager, meeting service, user
 * service, stream service and ConfigService. It then reads shared config item 137 for the current
 * recorder and sends custom queries for the record user and layout user. Incoming events update
 * the cached fields and fan out to every RecordServiceCallback. Auto start of recording or smart
 * summary waits until AutoStartRecordReadyState reports that users and settings are ready. A
 * takeover stops the current cloud recording and restarts it for the local host once the stop is
 * confirmed or a timeout fires.
 */
package com.cydelix.meeting.record

import com.cydelix.barrage.model.AiSummaryPrivilegeStatus
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.StringUtils
import com.cydelix.data.GetRecordUrlReq
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.record.layout.AbstractRecordLayoutSender
import com.cydelix.meeting.record.layout.ContextHelper
import com.cydelix.meeting.record.layout.CustomRecordLayoutSender
import com.cydelix.meeting.record.layout.DefaultRecordLayoutSender
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DocumentService
import com.cydelix.service.RightsAndInterestsService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.HostPoolMessage
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.SettingParamItem
import com.tang.meetingsdk.VariantValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Service held by ServiceManager; launch and cancel() are used unqualified, so BaseService acts as
 * the coroutine scope for every job started here.
 */
@Suppress("SpellCheckingInspection")
class MeetingRecordService : BaseService() {

	@Suppress("MemberVisibilityCanBePrivate")
	companion object {
		const val TAG = "RecordService"
		/**
		 * Used both as the single target in every sendCustomMessage call and as the fromUserId
		 * filter in onReceivedCustomMessage, so replies are matched by this id.
		 */
		const val CUSTOM_KEY_RECORD: Long = 800

		/**
		 * Request codes carried in RecordRequest; 2 and 3 are sent by setRecordUserConfigData, and
		 * 3 also when the local user loses host while recording. 4 and 5 are queries whose replies
		 * set currentRecordLayoutSender and currentRecordUserId.
		 */
		const val CUSTOM_REQ_START_LAYOUT = 2
		const val CUSTOM_REQ_STOP_LAYOUT = 3
		const val CUSTOM_REQ_GET_WHOSE_LAYOUT = 4
		const val CUSTOM_REQ_WHO_START_RECORD = 5

		// 新角色
		const val NEW_ROLE_COMMON = "0"
		const val NEW_ROLE_SPEAKER = "1"
		/**
		 * Passed to updateUserRoleForRecord when the local user starts a recording while a joint
		 * host.
		 */
		const val NEW_ROLE_JOINT_HOST = "2"
		const val NEW_ROLE_GUEST = "3"
		/**
		 * Passed to updateUserRoleForRecord when the local user becomes host and its ums id
		 * differs from the command line huid.
		 */
		const val NEW_ROLE_TRANSFER_MASTER = "4"

		/**
		 * Persisted preference keys; startRecord falls back to them when it is called with null
		 * arguments.
		 */
		const val SP_RECORD_STT_OPEN = "SP_RECORD_STT_OPEN"
		const val SP_RECORD_AUDIO_ONLY = "SP_RECORD_AUDIO_ONLY"
		/**
		 * How long a takeover waits for the recording-stopped property before
		 * scheduleRecordOwnershipTransferTimeout decides from the current state.
		 */
		private const val RECORD_OWNERSHIP_TRANSFER_TIMEOUT_MS = 15_000L
	}

	/**
	 * Resolved lazily on first use; the nullable ones are always accessed with ?. so a missing
	 * service turns the call into a no-op.
	 */
	private val meetingService: MeetingService? by lazy { ServiceManager.getService<MeetingService>() }
	internal val userService: UserService? by lazy { ServiceManager.getService<UserService>() }
	private val streamService: StreamService? by lazy { ServiceManager.getService<StreamService>() }
	private val desktopService: DesktopService? by lazy { ServiceManager.getService<DesktopService>() }
	private val videoService: VideoService by lazy { ServiceManager.getService<VideoService>() }
	private val whiteboardService: WhiteboardService? by lazy { ServiceManager.getService<WhiteboardService>() }
	private val documentService: DocumentService? by lazy { ServiceManager.getService<DocumentService>() }
	/**
	 * Set from isUsersInitialed in init and on the first onUsersInitialed; the plugin smart
	 * summary check returns early while it is false.
	 */
	private var userInitialized = false

	/**
	 * Plain ArrayList shared by add, remove, release and every forEach fan-out below.
	 */
	internal val recordServiceCallbackList: MutableList<RecordServiceCallback> = ArrayList()

	/**
	 * -1 until known; isSelfRecordUser needs a value above 0. A WHO_START_RECORD reply with no
	 * user_id stores 0.
	 */
	private var currentRecordUserId = -1L
	private var currentRecordUserInfo: RecordUserInfo? = null
	/**
	 * Last user id from a CUSTOM_REQ_GET_WHOSE_LAYOUT reply, 0 when the reply carries none.
	 */
	private var currentRecordLayoutSender = -1L
	/**
	 * One-shot guard so the plugin rights check and its auto start run at most once per service
	 * instance.
	 */
	private var pluginAiSummaryInitialCheckStarted = false
	private val autoStartRecordReadyState = AutoStartRecordReadyState()
	private val recordOwnershipTransferState = RecordOwnershipTransferState()
	private var recordOwnershipTransferTimeoutJob: Job? = null

	/**
	 * Null until a config change or switchSmartSummary sets it; until then isSmartSummaryOn reads
	 * config item 150 on each call.
	 */
	private var isSmartSummaryOn: Boolean? = null
	private val KEY_AI_SUMMARY_STATUS_KEY = "status"

	/**
	 * Base value for getCurrentRecordTime; the division by 1000 there treats it as seconds.
	 */
	private var currentRecordTime = 0L
	/**
	 * Wall-clock millis at which currentRecordTime was last set; 0 means no extrapolation.
	 */
	private var recordTimeUpdateTime = 0L

	/**
	 * Stays RECORD_TYPE_INIT until startRecord picks a type or an STT status message sets it.
	 * After that, startRecord reuses it and getRecordSetting reports the options as locked.
	 */
	private var currentRecordType: Long = RecordType.RECORD_TYPE_INIT.type
	private var recordSttEnable = false
	/**
	 * Empty until getRecordRePlayUrl receives a non-empty url.
	 */
	private var replayUrl: String = ""

	private val gson: Gson by lazy { Gson() }

	/**
	 * Read through TangService on every access rather than cached.
	 */
	private val meetingManager: MeetingManager?
		get() = TangService.getInstance().meetingManager

	private val localAudioOnly: Boolean
		get() = PersistUtil.getInstance().getBoolean(SP_RECORD_AUDIO_ONLY, false)

	private val localSttOpen: Boolean
		get() = PersistUtil.getInstance().getBoolean(SP_RECORD_STT_OPEN, false)

	private fun cancelRecordOwnershipTransferTimeout() {
		recordOwnershipTransferTimeoutJob?.cancel()
		recordOwnershipTransferTimeoutJob = null
	}

	/**
	 * Proceeds only when consumeIfReady returns true; both readiness callbacks and init route
	 * through here.
	 */
	private fun checkAutoStartRecordWhenReady() {
		if (autoStartRecordReadyState.consumeIfReady()) {
			LogUtil.i(TAG, "users and settings ready, check auto start record")
			checkIfAutoStartRecordOrSmartSummary()
		}
	}

	/**
	 * Runs in a coroutine. When the AI summary privilege plugin is on, it checks rights once and
	 * may auto-enable smart summary, and it never auto-starts recording in that mode. Otherwise it
	 * auto-enables smart summary or, failing that, auto-starts recording for the host.
	 */
	private fun checkIfAutoStartRecordOrSmartSummary() {
		launch {
			// 获取权益服务，不存在时先创建并注册
			if (ServiceManager.serviceMap[RightsAndInterestsService::class.java] == null) {
				if (RightsAndInterestsService::class.java == UserService::class.java ||
					RightsAndInterestsService::class.java == RoomUserService::class.java
				) {
					val userService = UserServiceFactory.newUserService(
						"ServiceManager",
						"user clz: ${ServiceManager.userServiceClz}",
						ServiceManager
					) as UserService
					UserServiceRegistry.registerUserService(
						ServiceManager,
						userService,
						UserService::class.java,
						userService).put(RoomUserService::class.java, userService)
				} else if (RightsAndInterestsService::class.java == StreamService::class.java ||
					RightsAndInterestsService::class.java == RoomStreamService::class.java
				) {
					val streamService = StreamServiceFactory.newStreamService(
						"ServiceManager",
						"stream clz: ${ServiceManager.streamServiceClz}",
						ServiceManager
					) as StreamService
					StreamServiceRegistry.registerStreamService(
						ServiceManager,
						streamService,
						StreamService::class.java,
						streamService).put(RoomStreamService::class.java, streamService)
				} else {
					ServiceFactory.createAndRegister(
						RightsAndInterestsService::class.java,
						"newInstance(...)",
						ServiceManager.serviceMap,
						RightsAndInterestsService::class.java
					)
				}
			}
			val rightsAndInterestsService =
				ServiceManager.serviceMap[RightsAndInterestsService::class.java] as RightsAndInterestsService
			if (rightsAndInterestsService.isAiSummaryPrivilegePluginEnabled()) {
				// Deferred rather than dropped: onUsersInitialed calls this method again after
				// setting userInitialized.
				if (!userInitialized) {
					LogUtil.i(TAG, "plugin ai summary initial check deferred until users initialized")
					return@launch
				}
				if (pluginAiSummaryInitialCheckStarted) {
					LogUtil.i(TAG, "plugin ai summary initial check skipped: already started")
					return@launch
				}
				// Set before the asynchronous rights query, so a second call made while the query
				// is in flight returns at the guard above.
				pluginAiSummaryInitialCheckStarted = true
				LogUtil.i(
					TAG,
					"plugin ai summary initial rights and auto start check: isRecording=${isRecording()} " +
						"isSmartSummaryOn=${isSmartSummaryOn()} baseEligible=${ConfigService.canUseSmartSummaryByBusinessRule()}"
				)
				rightsAndInterestsService.checkAiSummaryRights(false, "smart_summary_auto_start") { result ->
					val code = result.status
					when (result.status) {
						AiSummaryPrivilegeStatus.AVAILABLE -> {
							LogUtil.i(TAG, "plugin ai summary initial rights authorized: code=$code")
							if (isSmartSummaryOn()) {
								LogUtil.i(
									TAG,
									"plugin ai summary initial check skipped auto start: smart summary is already on"
								)
							} else if (isSelfMaster() && ConfigService.isSmartSummaryAutoOn() && !ConfigService.enableVideoAnnotation()) {
								LogUtil.i(
									TAG,
									"plugin ai summary initial rights authorized, allow auto start"
								)
								// Only a false result, meaning not joined as secondary, turns the
								// summary on; getJoinSecondaryData also reports false without VIP
								// or on error.
								getJoinSecondaryData { isJoinSecondary ->
									if (!isJoinSecondary) {
										switchSmartSummary(true)
									}
								}
							} else {
								LogUtil.i(
									TAG,
									"plugin ai summary initial check skipped auto start: selfMaster=${isSelfMaster()} " +
										"autoStart=${ConfigService.isSmartSummaryAutoOn()} videoAnnotation=${ConfigService.enableVideoAnnotation()}"
								)
							}
						}
						AiSummaryPrivilegeStatus.PURCHASED_BUT_UNAVAILABLE, AiSummaryPrivilegeStatus.NOT_PURCHASED -> {
							LogUtil.i(TAG, "plugin ai summary initial rights unauthorized: code=$code")
						}
						AiSummaryPrivilegeStatus.QUERY_FAILED -> {
							LogUtil.i(TAG, "plugin ai summary initial rights skipped: error result, auto start skipped")
						}
					}
				}
				// Keeps the plugin path from falling through to the non-plugin auto start below,
				// so plugin mode never auto-starts recording here.
				return@launch
			}
			// Smart summary takes priority. Example: if the summary is already on and self is host
			// but not recording, the first branch fails and the else-if may call startRecord when
			// canAutoStartRecord is true.
			if (!isSmartSummaryOn() && isSelfMaster() && ConfigService.isSmartSummaryAutoOn() && !ConfigService.enableVideoAnnotation()) {
				// 开启AI总结自动启动
				getJoinSecondaryData { isJoinSecondary ->
					if (!isJoinSecondary) {
						switchSmartSummary(true)
					}
				}
			} else if (!isRecording() && isSelfMaster()) {
				// 开启自动录制
				if (ConfigService.canAutoStartRecord() && !ConfigService.enableVideoAnnotation()) {
					LogUtil.i(TAG, "auto start record")
					startRecord()
				}
			}
		}
	}

	/**
	 * Resumes record duties after init or reconnect, and only once the conference exists.
	 */
	private fun checkRecoveryRecord() {
		launch {
			LogUtil.i(TAG, "checkRecoveryRecord()")
			if (!TangInterface.isConferenceCreated) {
				return@launch
			}

			val isRecording = isRecording()
			// A host or joint host refreshes time and replay url, and resends the layout when it
			// is the recorded user; it also resends when no recorder info was parsed.
			if (isRecording && isSelfMasterOrJoinHost()) {
				queryRecordTime()
				getRecordRePlayUrl()
				val recordInfo = currentRecordUserInfo
				if (recordInfo != null) {
					tryRecoverRecord(recordInfo)
				} else {
					sendRecordLayoutInfo()
				}
			}

			// A user still listed as recorder who is no longer host or joint host writes a stopped
			// entry to config item 137 and sends STOP_LAYOUT.
			if (isRecording && !isSelfMasterOrJoinHost() && currentRecordUserInfo?.userId == ConfigService.self?.userId) {
				LogUtil.i(TAG, "setRecordUserConfigData(false)")
				setRecordUserConfigData(false)
			}
		}
	}

	/**
	 * Resends the layout only when the given recorder is the local user.
	 */
	private fun tryRecoverRecord(recordUserInfo: RecordUserInfo) {
		launch {
			// 录制者是自己时重新发送布局
			if (recordUserInfo.userId == ConfigService.self?.userId) {
				sendRecordLayoutInfo()
			}
		}
	}

	/**
	 * Final step of a takeover. It restarts recording only if self is still host, smart summary is
	 * off and nobody else has restarted cloud recording; the finally block resets the transfer
	 * state on every path.
	 */
	internal fun completeRecordOwnershipTransfer() {
		cancelRecordOwnershipTransferTimeout()
		try {
			when {
				!isSelfMaster() -> {
					LogUtil.i(
						TAG,
						"transfer cloud record to self cancelled: current user is no longer host"
					)
				}
				isSmartSummaryOn() -> {
					LogUtil.i(
						TAG,
						"transfer cloud record to self cancelled: smart summary is enabled again"
					)
				}
				isCloudRecording() -> {
					LogUtil.i(
						TAG,
						"transfer cloud record to self cancelled: cloud recording was restarted by another user"
					)
				}
				else -> {
					LogUtil.i(TAG, "cloud recording stopped, restart record for current host")
					startRecord()
				}
			}
		} finally {
			recordOwnershipTransferState.cancel()
		}
	}

	/**
	 * STT variants need both the meeting-level recordSttEnable and the caller's sttOpen. Example:
	 * recordSttEnable=false, sttOpen=true, audioOnly=true gives RECORD_TYPE_AUDIO_ONLY.
	 */
	private fun getRecordType(sttOpen: Boolean, audioOnly: Boolean): Long {
		return if (recordSttEnable && sttOpen) {
			if (audioOnly) {
				RecordType.RECORD_TYPE_AUDIO_ONLY_TTS.type
			} else {
				RecordType.RECORD_TYPE_AUDIO_VIDEO_TTS.type
			}
		} else {
			if (audioOnly) {
				RecordType.RECORD_TYPE_AUDIO_ONLY.type
			} else {
				RecordType.RECORD_TYPE_VIDEO_AUDIO.type
			}
		}
	}

	/**
	 * Fetches the replay url for the current conference; callbacks are notified only for a
	 * non-empty url that differs from the cached one.
	 */
	private fun getRecordRePlayUrl() {
		tryLaunch {
			val cmdLine = ConfigService.cmdline ?: return@tryLaunch
			// The trailing 1 is the value logged below as isClientSupportAi.
			val req = GetRecordUrlReq(
				cmdLine.huid.toLong(),
				cmdLine.confId,
				cmdLine.cid,
				1
			)
			LogUtil.i(TAG, "getRecordRePlayUrl isClientSupportAi=1")
			val response = ServiceManager.apiService().getRecordReplayUrl(req)
			if (response.isSuccess()) {
				val tempUrl = response.result?.replayUrl ?: ""
				if (!StringUtils.isEmpty(tempUrl) && replayUrl != tempUrl) {
					replayUrl = tempUrl
					recordServiceCallbackList.forEach {
						it.onRecordReplayUrlChanged(replayUrl)
					}
				}
			}
		}
	}

	/**
	 * Reads config item 150 as JSON and treats status 1 as on. A missing item becomes "", which
	 * JSONObject rejects with JSONException, so the result is false.
	 */
	private fun getSmartSummaryStatus(): Boolean {
		var isWarning = false
		try {
			val summaryStatusItem =
				meetingService?.getConfigDataItem(150L)
					?: ""
			val json = JSONObject(summaryStatusItem)
			val status = json.optInt(KEY_AI_SUMMARY_STATUS_KEY, 0)
			isWarning = status == 1
		} catch (e: JSONException) {
			LogUtil.e("SubtitleService", "Error parsing KEY_AI_SUMMARY_STATUS JSON: " + e.message)
		}
		return isWarning
	}

	/**
	 * Builds the label shown for a user in the record layout; share is checked before role, and
	 * role order is host, then joint host, then guest.
	 */
	private fun getUserInfo(user: GNetUser?, isShare: Boolean = false) = if (user == null) {
		HostPoolMessage.UserInfo("")
	} else if (isShare) {
		HostPoolMessage.UserInfo("${TangSdkApp.appContext.getString(R.string.gnet_live_user_info)}")
	} else if (user.isRoleMaster) {
		HostPoolMessage.UserInfo("(${RoleHelper.getHostTitle() ?: ""})") //主持人
	} else if (user.isJointHost) {
		HostPoolMessage.UserInfo("(${RoleHelper.getJointHostRoleName(user) ?: ""})") //联席主持人
	} else if (user.isGuest) {
		HostPoolMessage.UserInfo("(${RoleHelper.getParticipantTitle() ?: ""})") //参会者
	} else {
		HostPoolMessage.UserInfo("")
	}

	/**
	 * Pushes the current recording flag to the stream service, sends both custom queries, then
	 * restores the recorder from config item 137 when it is non-empty.
	 */
	private fun initRecord() {
		// 初始化，查询是否在录制
		val isRecording = isRecording()
		LogUtil.i(TAG, "init record, isRecording: $isRecording")
		streamService?.setRecordStatus(isRecording)
		queryRecordUser()
		queryRecordLayoutUser()
		val recordUserItem = meetingManager?.getConfigDataItem(137L)
		LogUtil.i(TAG, "record user config data: $recordUserItem")
		if (StringUtils.isNotEmpty(recordUserItem)) {
			// 有人在录制
			try {
				val info = gson.fromJson(recordUserItem, RecordUserInfo::class.java)
				notifyRecordUserChanged(info)
			} catch (t: Throwable) {
				t.printStackTrace()
				LogUtil.e(TAG, "parse record user failed", t)
				// Parse failure clears the recorder, so checkRecoveryRecord falls back to
				// sendRecordLayoutInfo for a host or joint host.
				currentRecordUserInfo = null
			}
			checkRecoveryRecord()
		}
	}

	/**
	 * Keys are pool modes: 7 gets the custom sender and 0 holds the default used for every other
	 * mode.
	 */
	private fun initRecordSenderMap() {
		recordLayoutSenderMap = mapOf(
			Pair(0, DefaultRecordLayoutSender(contextHelper)),
			Pair(7, CustomRecordLayoutSender(contextHelper))
		).toMutableMap()
	}

	private fun initRecordType() {
		recordSttEnable = ConfigService.enableRecordStt()
		// The reply arrives in onReceiveSTTStatusMessage, which overwrites currentRecordType.
		meetingManager?.querySTTStatusMessage()
	}

	internal fun isSelfMaster() = ConfigService.self?.isRoleMaster == true

	private fun isSelfMasterOrJoinHost(): Boolean {
		val self = ConfigService.self
		return self?.isRoleMaster == true || self?.isJointHost == true
	}

	/**
	 * Single place where the recorder is cached, pushed to the stream service and broadcast.
	 */
	private fun notifyRecordUserChanged(recordUserInfo: RecordUserInfo) {
		currentRecordUserInfo = recordUserInfo
		currentRecordUserId = recordUserInfo.userId
		streamService?.setRecordUserInfo(recordUserInfo)
		recordServiceCallbackList.forEach {
			it.onRecordUserChanged(recordUserInfo)
		}
	}

	private fun queryRecordLayoutUser() {
		val request = RecordRequest(CUSTOM_REQ_GET_WHOSE_LAYOUT)
		meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
	}

	private fun queryRecordUser() {
		val request = RecordRequest(CUSTOM_REQ_WHO_START_RECORD)
		meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
	}

	/**
	 * Replaces any earlier timeout. When the delay ends, a stopped cloud recording that the state
	 * accepts completes the takeover; otherwise, if the state was still pending, the takeover is
	 * cancelled and logged as timed out.
	 */
	private fun scheduleRecordOwnershipTransferTimeout() {
		cancelRecordOwnershipTransferTimeout()
		recordOwnershipTransferTimeoutJob = launch {
			delay(RECORD_OWNERSHIP_TRANSFER_TIMEOUT_MS)
			// Cleared first so the cancel inside completeRecordOwnershipTransfer finds no job and
			// does not cancel this running coroutine.
			recordOwnershipTransferTimeoutJob = null
			when {
				!isCloudRecording() && recordOwnershipTransferState.onCloudRecordingChanged(false) -> {
					LogUtil.i(
						TAG,
						"transfer cloud record to self: recording callback timed out, use current stopped state"
					)
					completeRecordOwnershipTransfer()
				}
				recordOwnershipTransferState.cancel() -> {
					LogUtil.e(TAG, "transfer cloud record to self timed out")
				}
			}
		}
	}

	/**
	 * Does nothing without a view page; a missing pool mode becomes -1, which sendRecordLayout
	 * maps to the default sender.
	 */
	internal fun sendRecordLayoutInfo() {
		streamService?.viewPage?.let {
			LogUtil.i(TAG, "sendRecordLayoutInfo -> sendRecordLayout")
			sendRecordLayout(streamService?.currentPoolMode ?: -1, it)
		}
	}

	/**
	 * Publishes the local user as recorder in config item 137 with the host role and the given
	 * recording flag, then sends START_LAYOUT or STOP_LAYOUT with its user id. It does nothing
	 * when self is null.
	 */
	internal fun setRecordUserConfigData(isRecording: Boolean = true) {
		ConfigService.self?.let {
			val userInfo = RecordUserInfo(
				it.userId,
				it.umsUserId,
				UserCustomizedRole.ROLE_HOST.toInt(),
				1,
				if (isRecording) 1 else 0
			)
			meetingManager?.setConfigDataItem(137L, gson.toJson(userInfo))
			val type = if (isRecording) CUSTOM_REQ_START_LAYOUT else CUSTOM_REQ_STOP_LAYOUT
			val request = RecordRequest(type, it.userId)
			meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
		}
	}

	/**
	 * Writes {"status":1} or {"status":0} to config item 150; the change comes back through
	 * onConfigDataItemChanged.
	 */
	internal fun setSmartSummaryStatus(start: Boolean) {
		val jsonObject = JSONObject()
		jsonObject.put(KEY_AI_SUMMARY_STATUS_KEY, if (start) 1 else 0)
		meetingService?.setConfigDataItem(150L, jsonObject.toString())
	}

	private fun updateRecordSetting() {
		val recordSetting = getRecordSetting()
		recordServiceCallbackList.forEach {
			it.onRecordSettingChanged(recordSetting)
		}
	}

	/**
	 * SmartSummaryStatusNotifyPolicy decides from the cached and new values; the cache is updated
	 * only when callbacks are notified.
	 */
	private fun updateSmartSummaryStatus(enable: Boolean) {
		if (!SmartSummaryStatusNotifyPolicy.shouldNotify(isSmartSummaryOn, enable)) {
			return
		}
		isSmartSummaryOn = enable
		LogUtil.i(TAG, "updateSmartSummaryStatus enable=$enable")
		recordServiceCallbackList.forEach {
			it.onSmartSummaryStatusChanged(enable)
		}
	}

	private fun updateUserRoleForRecord(role: String) {
		LogUtil.i(TAG, "updateUserRoleForRecord()")
		tryLaunch {
			// Fully qualified so it calls the package-level function instead of recursing into
			// this member of the same name.
			com.cydelix.meeting.record.updateUserRoleForRecord(role)
		}
	}

	fun addRecordServiceCallback(callback: RecordServiceCallback) {
		recordServiceCallbackList.add(callback)
	}

	/**
	 * Extrapolates from the last update. Example: base 120 set 5,500 ms ago gives 5500/1000 + 120
	 * = 125.
	 */
	fun getCurrentRecordTime(): Long {
		return if (recordTimeUpdateTime > 0) {
			(System.currentTimeMillis() - recordTimeUpdateTime) / 1000 + currentRecordTime
		} else currentRecordTime
	}

	/**
	 * Reports false at once without VIP, and also when checkJoinSecondaryData throws.
	 */
	fun getJoinSecondaryData(action: (Boolean) -> Unit) {
		if (!ConfigService.enableVip()) {
			action(false)
			return
		}
		tryLaunch({
			checkJoinSecondaryData(action)
		}, {
			action(false)
		})
	}

	fun getRecordReplayUrl(): String = replayUrl

	/**
	 * A non-INIT currentRecordType means a recording type is fixed, so the setting is locked and
	 * the STT or audio-only flags reflect that type.
	 */
	fun getRecordSetting(): RecordSetting {
		val recordSetting = RecordSetting()
		var lock = false
		var lockAudioOnly = false
		var lockSttOpen = false
		if (currentRecordType != RecordType.RECORD_TYPE_INIT.type) {
			lock = true
			when (currentRecordType) {
				RecordType.RECORD_TYPE_VIDEO_AUDIO.type -> {}
				RecordType.RECORD_TYPE_AUDIO_ONLY.type -> lockAudioOnly = true
				RecordType.RECORD_TYPE_AUDIO_VIDEO_TTS.type -> lockSttOpen = true
				RecordType.RECORD_TYPE_AUDIO_ONLY_TTS.type -> {
					lockSttOpen = true
					lockAudioOnly = true
				}
			}
		}
		// Permission is read from userService.self here, while the other host checks in this class
		// read ConfigService.self.
		recordSetting.hasPermission = userService?.self?.isRoleMasterOrJoinHost == true
		recordSetting.isRecording = isRecording()
		recordSetting.sttEnable = recordSttEnable
		recordSetting.isLock = lock
		recordSetting.lockedSttOpen = lockSttOpen
		recordSetting.lockedAudioOnly = lockAudioOnly
		return recordSetting
	}

	/** Property form of getRecordUserId() for callers that read it as a property. */
	val recordUserId: Long
		/**
		 * JvmName is needed because this getter would otherwise compile to getRecordUserId() and
		 * clash with the function below.
		 */
		@JvmName("recordUserIdValue") get() = getRecordUserId()

	fun getRecordUserId(): Long = currentRecordUserId

	fun getRecordUserInfo(): RecordUserInfo? = currentRecordUserInfo

	fun isCloudRecordTransferPending(): Boolean = recordOwnershipTransferState.isPending()

	fun isCloudRecording() = TangService.getInstance().meetingIsRecording

	/**
	 * True when the SDK reports at least one local record user.
	 */
	fun isLocalRecording(): Boolean {
		return meetingManager?.GetLocalRecordUser()?.isNotEmpty() == true
	}

	fun isRecording() = isCloudRecording() || isLocalRecording()

	fun isSelfRecordUser() = currentRecordUserId > 0 && ConfigService.self?.userId == currentRecordUserId

	fun isSmartSummaryOn(): Boolean {
		return isSmartSummaryOn ?: getSmartSummaryStatus()
	}

	fun queryRecordTime() = meetingManager?.queryRecordTime() == true

	/**
	 * Stops any takeover first, then unregisters the meeting and config callbacks and empties the
	 * sender map and callback list.
	 */
	override fun release() {
		recordOwnershipTransferState.cancel()
		cancelRecordOwnershipTransferTimeout()
		super.release()
		meetingManager?.removeMeetingCallBackList(meetingRecordCallback)
		ConfigService.removeSyncConfigCallback(configCallback)
		recordLayoutSenderMap.clear()
		recordServiceCallbackList.clear()
	}

	fun removeRecordServiceCallback(callback: RecordServiceCallback) {
		recordServiceCallbackList.remove(callback)
	}

	/**
	 * Picks the sender by pool mode and recreates a missing entry, which happens after release
	 * clears the map.
	 */
	fun sendRecordLayout(poolMode: Int, viewPage: ViewPage?) {
		val sender = if (poolMode == 7) {
			(recordLayoutSenderMap[7]
				?: CustomRecordLayoutSender(contextHelper).apply {
					recordLayoutSenderMap[7] = this
				}
				)
		} else {
			(recordLayoutSenderMap[0]
				?: DefaultRecordLayoutSender(contextHelper).apply {
					recordLayoutSenderMap[0] = this
				}
				)
		}
		sender.sendRecordLayout(poolMode, viewPage, false)
	}

	/**
	 * The type is chosen only while still INIT; nulls fall back to persisted prefs. Example: type
	 * INIT, sttOpen=null with pref true, audioOnly=false and recordSttEnable=true gives
	 * AUDIO_VIDEO_TTS, and that type is reused on later calls.
	 */
	fun startRecord(
		sttOpen: Boolean? = null,
		audioOnly: Boolean? = null
	) {
		if (currentRecordType == RecordType.RECORD_TYPE_INIT.type) {
			currentRecordType = getRecordType(sttOpen ?: localSttOpen, audioOnly ?: localAudioOnly)
		}
		val result = meetingManager?.startRecord(currentRecordType)
		LogUtil.i(TAG, "start record: $result , record type: $currentRecordType")
		// Only an accepted request publishes self as recorder; a null manager or a rejection
		// leaves config item 137 untouched.
		if (result == true) {
			setRecordUserConfigData(true)
		}
	}

	fun stopRecord() {
		// Stops with the same type that was started, so currentRecordType is left unchanged.
		val result = meetingManager?.stopRecord(currentRecordType)
		LogUtil.i(TAG, "stop record: $result")
		if (result == true) {
			setRecordUserConfigData(false)
		}
	}

	/**
	 * Updates local state and callbacks at once, then writes the config item in the background.
	 */
	fun switchSmartSummary(enable: Boolean) {
		updateSmartSummaryStatus(enable)
		tryLaunch {
			setSmartSummaryStatus(enable)
		}
	}

	/**
	 * Takes cloud recording over for the local user. When nothing is recording it starts directly;
	 * otherwise it stops the current recording and completes the takeover when the stop is
	 * confirmed.
	 */
	fun transferCloudRecordToSelf() {
		if (!isCloudRecording()) {
			LogUtil.i(
				TAG,
				"transfer cloud record to self: cloud recording already stopped, start directly"
			)
			startRecord()
			return
		}
		// begin returning false means a takeover is already pending, so repeated taps do nothing.
		if (!recordOwnershipTransferState.begin()) {
			LogUtil.i(
				TAG,
				"transfer cloud record to self skipped: transfer already pending"
			)
			return
		}
		// Scheduled before the stop request so the timeout also covers a stop callback that never
		// arrives.
		scheduleRecordOwnershipTransferTimeout()
		val result = meetingManager?.stopRecord(currentRecordType) == true
		LogUtil.i(TAG, "transfer cloud record to self: stop request accepted=$result")
		if (result) {
			setRecordUserConfigData(false)
		} else {
			cancelRecordOwnershipTransferTimeout()
		}
		// The takeover completes right away only when onStopRequestResult says so; otherwise the
		// recording property change or the timeout completes it.
		if (recordOwnershipTransferState.onStopRequestResult(result)) {
			launch {
				completeRecordOwnershipTransfer()
			}
		}
	}

	/**
	 * Gives the layout senders access to this service's services and role labels; getUserInfo
	 * always uses isShare=false.
	 */
	private val contextHelper = object : ContextHelper() {
		override fun getDesktopService(): DesktopService? {
			return this@MeetingRecordService.desktopService
		}

		override fun getMeetingService(): MeetingService? {
			return this@MeetingRecordService.meetingService
		}

		override fun getUserInfo(user: GNetUser): HostPoolMessage.UserInfo {
			return this@MeetingRecordService.getUserInfo(user)
		}

		override fun getVideoService(): VideoService {
			return this@MeetingRecordService.videoService
		}

		override fun getWhiteboardService(): WhiteboardService? {
			return this@MeetingRecordService.whiteboardService
		}
	}

	/**
	 * Declared after contextHelper; initRecordSenderMap replaces this map from init.
	 */
	private var recordLayoutSenderMap: MutableMap<Int, AbstractRecordLayoutSender> = mutableMapOf()

	private val meetingRecordCallback = object : MeetingRecordCallback() {
		override fun onConfigDataItemChanged(itemId: Long, oldValue: String?, value: String?) {
			// Item 137 carries the recorder as RecordUserInfo JSON; empty values are ignored, so
			// the last recorder stays cached.
			if (itemId == 137L) {
				if (StringUtils.isNotEmpty(value)) {
					try {
						val newRecordUserInfo = gson.fromJson(value, RecordUserInfo::class.java)
						notifyRecordUserChanged(newRecordUserInfo)
					} catch (t: Throwable) {
						t.printStackTrace()
						LogUtil.e(TAG, "parse record user failed", t)
					}
				}
			} else if (itemId == 150L) {
				// Malformed JSON leaves status false, so it is reported as off rather than
				// skipped.
				if (StringUtils.isNotEmpty(value)) {
					var status = false
					try {
						val json = JSONObject(value)
						val statusValue = json.optInt(KEY_AI_SUMMARY_STATUS_KEY, 0)
						status = statusValue == 1
					} catch (e: JSONException) {
						LogUtil.e(
							TAG,
							"Error parsing KEY_AI_SUMMARY_STATUS JSON: " + e.message
						)
					}
					updateSmartSummaryStatus(status)
				}
			}
		}

		override fun onMeetingSettingParamsChanged(
			itemId: Long,
			settingParamItemList: MutableList<SettingParamItem>?
		) {
		}

		override fun onPropertyChanged(
			name: String?,
			oldValue: VariantValue?,
			newValue: VariantValue?,
			reserved: Long
		) {
			// On a recording change it notifies callbacks and the stream service, then on start
			// resets the timer base to 0 at now and fetches the replay url. Settings are refreshed
			// next, and the transfer state is told last so a takeover sees the new state.
			if (name == "recording") {
				val isRecording = CommonUtil.getVariantValue(newValue, false)
				LogUtil.i(TAG, "recording changed: $isRecording")
				recordServiceCallbackList.forEach {
					it.onRecordChanged(isRecording, isLocalRecording())
				}
				streamService?.setRecordStatus(isRecording)
				if (isRecording) {
					recordTimeUpdateTime = System.currentTimeMillis()
					currentRecordTime = 0
					// 云端录制，拉取回放链接
					getRecordRePlayUrl()
				}
				updateRecordSetting()
				if (recordOwnershipTransferState.onCloudRecordingChanged(isRecording)) {
					launch {
						completeRecordOwnershipTransfer()
					}
				}
			} else if (name == "totalRecordTime") {
				val recordTime = CommonUtil.getVariantValue(newValue, 0L)
				LogUtil.i(TAG, "totalRecordTime changed: $recordTime")
				currentRecordTime = recordTime
				recordTimeUpdateTime = System.currentTimeMillis()
				recordServiceCallbackList.forEach {
					it.onRecordTimeChange(currentRecordTime)
				}
			}
		}

		override fun onReceivedCustomMessage(fromUserId: Long, message: String?) {
			LogUtil.i(TAG, "onReceivedCustomMessage, from: $fromUserId, message: $message")
			// Only replies sent from the record key id are parsed; a parse failure is logged and
			// ignored.
			if (fromUserId == CUSTOM_KEY_RECORD) {
				try {
					val response = gson.fromJson(message, RecordResponse::class.java)
					when (response.req) {
						CUSTOM_REQ_WHO_START_RECORD -> {
							currentRecordUserId = response.user_id ?: 0L
						}
						CUSTOM_REQ_GET_WHOSE_LAYOUT -> {
							currentRecordLayoutSender = response.user_id ?: 0L
						}
					}
				} catch (t: Throwable) {
					t.printStackTrace()
					LogUtil.e(TAG, "parse record response failed", t)
				}
			}
		}

		override fun onStartRecordResult(result: Long) {
		}

		override fun onStartRecordResultEx(userId: Long, result: Long) {
			LogUtil.i(TAG, "onStartRecordResultEx: $userId, $result")
			// Stored even when userId is 0 or less, which makes isSelfRecordUser false.
			currentRecordUserId = userId
			recordServiceCallbackList.forEach {
				it.onRecordUserResult(true, userId)
			}
			if (userId > 0) {
				// 由自己发起录制
				val self = ConfigService.self
				if (self != null && userId == self.userId) {
					// A joint host that starts recording also records its joint host role.
					if (self.isJointHost) {
						// 设置自己的角色为联席主持人
						updateUserRoleForRecord(NEW_ROLE_JOINT_HOST)
					}
					sendRecordLayoutInfo()
				} else {
					// 由联席主持人发起录制，检查其是否为旧版本，为旧版本兼容
					val recorder = userService?.findUser(userId)
					// A joint host recorder without customStr.rec cannot send its own layout, so
					// the host sends it instead.
					if (self != null && self.isRoleMaster && recorder != null &&
						recorder.isJointHost && recorder.customStr?.rec == null
					) {
						// 录制者是老版本联席主持人，需要主持人发送布局
						LogUtil.i(TAG, "need send layout info for old version joint host")
						sendRecordLayoutInfo()
					}
				}
				// Refreshes who owns the layout after any start by a known user.
				queryRecordLayoutUser()
			}
		}

		override fun onStopRecordResult(result: Long) {
		}

		override fun onStopRecordResultEx(userId: Long, result: Long) {
			LogUtil.i(TAG, "onStopRecordResultEx: $userId, $result")
			recordServiceCallbackList.forEach {
				it.onRecordUserResult(false, userId)
			}
		}
	}

	private val mediaListChangeObserver = object : MediaListChangeObserver {
		override fun onViewInstanceListChanged(poolMode: Int, viewPage: ViewPage?) {
			// Layout updates go out only while recording and only from the recorded user.
			if (isRecording() && isSelfRecordUser()) {
				LogUtil.i(TAG, "onViewInstanceListChanged -> sendRecordLayout (recording is on, not streamMonitor)")
				sendRecordLayout(poolMode, viewPage)
			} else {
				LogUtil.i(TAG, "onViewInstanceListChanged -> not sendRecordLayout (isRecording=${isRecording()}, isSelfRecordUser=${isSelfRecordUser()})")
			}
		}
	}

	private val meetingServiceCallback = object : MeetingServiceCallBack {
		override fun onBeforeQuit() {
			LogUtil.i(TAG, "onBeforeQuit()")

			// A pending takeover is cancelled and suppresses stopRecord, so leaving mid-takeover
			// does not send a second stop.
			val isCancelPending = recordOwnershipTransferState.cancel()
			cancelRecordOwnershipTransferTimeout()

			if (!isCancelPending && isRecording() && isSelfRecordUser()) {
				stopRecord()
			}
			// Cancels this service's coroutine scope, ending every job started with launch,
			// including the timeout job.
			cancel()
		}

		override fun onLocalRecordUserChanged(userIdList: List<Long>?) {
			val isRecording = userIdList?.isNotEmpty() == true
			recordServiceCallbackList.forEach {
				// Cloud state is read fresh while the local flag comes from the event list.
				it.onRecordChanged(isCloudRecording(), isRecording)
			}
		}

		override fun onReceiveSTTStatusMessage(status: Long) {
			// The STT status value is stored directly as the record type, which locks the options
			// in getRecordSetting.
			currentRecordType = status
			updateRecordSetting()
		}

		override fun onReconnected() {
			// initRecord may already call checkRecoveryRecord when config item 137 is non-empty,
			// so recovery can run twice after a reconnect.
			initRecord()
			checkRecoveryRecord()
		}

	}

	private val configCallback = object : ConfigService.ConfigSyncCallBack {
		override fun onRecordSttSetChanged(isOpen: Boolean) {
			recordSttEnable = isOpen
			updateRecordSetting()
		}

		override fun onSettingInitialed() {
			// Marks settings ready; the auto start check runs only once both parts are ready.
			autoStartRecordReadyState.updateSettingsReady()
			checkAutoStartRecordWhenReady()
		}
	}

	private val userServiceCallback = object : UserServiceCallBack {
		override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
			// A former host that is still the recorder asks the server to stop using its layout.
			if (oldHost?.isMySelf == true && isRecording() && isSelfRecordUser()) {
				// 失去主持人，请求后台停止使用我的layout
				LogUtil.i(TAG, "lose master, request server stop using my layout")
				val request = RecordRequest(CUSTOM_REQ_STOP_LAYOUT)
				meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom${gson.toJson(request)}")
			}

			if (newHost?.isMySelf == true) {
				if (newHost.umsUserId > 0L && newHost.umsUserId.toString() != ConfigService.cmdline?.huid) {
					updateUserRoleForRecord(NEW_ROLE_TRANSFER_MASTER)
				}
				// When the recorder was the old host, self either stops recording while a document
				// is shared or takes over as recorder and refreshes time and replay url.
				if (isRecording() && oldHost?.userId == getRecordUserId()) {
					if (documentService?.haDocumentShare() == true) {
						stopRecord()
						return
					} else {
						// 录制者是老主持人，自己成为新主持人，修改用户配置数据
						setRecordUserConfigData()
						sendRecordLayoutInfo()
						queryRecordTime()
						getRecordRePlayUrl()
					}
				}
			}
			// Permissions change only for the local user, so settings are refreshed only then.
			if (oldHost?.isMySelf == true || newHost?.isMySelf == true) {
				updateRecordSetting()
			}
		}

		override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
			// Losing joint host while being the recorder stops the recording.
			if (user.isMySelf && !isJointHost && isRecording() && isSelfRecordUser()) {
				// 自己失去联席主持人
				LogUtil.i(TAG, "lose joinHost, stop record")
				stopRecord()
			}
			if (user.isMySelf) {
				updateRecordSetting()
			}
		}

		override fun onUsersInitialed() {
			LogUtil.i(TAG, "onUsersInitialed()")
			// Recovery, service registration and the plugin check run only on the first call; the
			// readiness update below runs every time.
			if (!userInitialized) {
				userInitialized = true
				checkRecoveryRecord()
				if (ServiceManager.serviceMap[RightsAndInterestsService::class.java] == null) {
					if (RightsAndInterestsService::class.java == UserService::class.java ||
						RightsAndInterestsService::class.java == RoomUserService::class.java
					) {
						val userService = UserServiceFactory.newUserService(
							"ServiceManager",
							"user clz: ${ServiceManager.userServiceClz}",
							ServiceManager
						) as UserService
						UserServiceRegistry.registerUserService(
							ServiceManager,
							userService,
							UserService::class.java,
							userService).put(RoomUserService::class.java, userService)
					} else if (RightsAndInterestsService::class.java == StreamService::class.java ||
						RightsAndInterestsService::class.java == RoomStreamService::class.java
					) {
						val streamService = StreamServiceFactory.newStreamService(
							"ServiceManager",
							"stream clz: ${ServiceManager.streamServiceClz}",
							ServiceManager
						) as StreamService
						StreamServiceRegistry.registerStreamService(
							ServiceManager,
							streamService,
							StreamService::class.java,
							streamService).put(RoomStreamService::class.java, streamService)
					} else {
						ServiceFactory.createAndRegister(
							RightsAndInterestsService::class.java,
							"newInstance(...)",
							ServiceManager.serviceMap,
							RightsAndInterestsService::class.java
						)
					}
				}
				// In plugin mode the check runs here directly, which is the retry for the early
				// return taken while users were not yet initialized.
				if ((ServiceManager.serviceMap[RightsAndInterestsService::class.java] as RightsAndInterestsService)
						.isAiSummaryPrivilegePluginEnabled()
				) {
					checkIfAutoStartRecordOrSmartSummary()
				}
			}
			autoStartRecordReadyState.updateUsersReady()
			checkAutoStartRecordWhenReady()
		}
	}

	/**
	 * Kept at the end because Kotlin runs initializers in textual order, so every callback object
	 * and the sender map exist before they are registered or used.
	 */
	init {
		initRecordSenderMap()
		meetingManager?.addMeetingCallBackList(meetingRecordCallback)
		meetingService?.addMeetingCallback(meetingServiceCallback)
		userService?.addUserCallback(userServiceCallback)
		streamService?.observerMediaListChange(mediaListChangeObserver)
		ConfigService.addSyncConfigCallback(configCallback)
		userInitialized = userService?.isUsersInitialed() == true
		initRecord()
		initRecordType()
		// Users count as ready at construction only if self is already host, and settings only if
		// auto record or auto summary is configured; the no-arg updates from the callbacks
		// complete readiness later.
		autoStartRecordReadyState.updateUsersReady(userService?.self?.isRoleMaster == true)
		autoStartRecordReadyState.updateSettingsReady(
			ConfigService.canAutoStartRecord() || ConfigService.isSmartSummaryAutoOn()
		)
		checkAutoStartRecordWhenReady()
	}
}
