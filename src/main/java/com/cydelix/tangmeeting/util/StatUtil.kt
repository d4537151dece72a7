/*
 * Times the steps of joining a meeting, and of video sharing, by storing a start timestamp per
 * action name and later turning elapsed milliseconds into seconds text. The join flow runs in
 * order: trackJoinMeetingEventBegin starts the join and cmdline timers. trackGetCmdLineEvent reads
 * the cmdline timer and, on success, starts the audio-choose timer. trackEnterMeetingEventBegin
 * reads audio-choose and starts CTS. trackCTSConnectEnd reads CTS and starts audio-connect. As a
 * singleton, its timers and session fields are shared by every caller.
 */
package com.cydelix.tangmeeting.util

import android.text.TextUtils
import android.view.View
import com.cydelix.sdk.TangInterface
import java.util.Locale
import kotlin.jvm.JvmOverloads
import org.json.JSONException
import org.json.JSONObject

object StatUtil {
	var TAG = "StatisUtil"
	var JOIN_TYPE_LINK = "链接入会"
	var JOIN_TYPE_VISITOR = "快速入会"
	var JOIN_TYPE_LOGIN = "登录入会"
	var JOIN_TYPE_SCHEDULE = "日程"
	var JOIN_TYPE_LINK_CODE = "口令入会"
	private var disconnect = false
	var RS_SUCCESS = "00000"
	private var isLogin = false
	private var linkJoinTime: Long = 0
	private var linkJoinDuration: Long = 0
	private var pCode: String? = null
	/**
	 * Maps an action name to its start time in epoch milliseconds; each entry is removed once
	 * read.
	 */
	private val timeMap: MutableMap<String, Long> = HashMap()
	private const val ACTION_JOIN_MEETING = "Conference_Join"
	private const val ACTION_AUDIO_CHOOSE = "audioChoose"
	private const val ACTION_AUDIO_CONNECT = "audioConnect"
	private const val ACTION_CONNECT_CTS = "connectCTS"
	private const val ACTION_CLOSE_VIDEO = "Close_Video"
	private const val ACTION_GET_CMDLINE = "getCmdLine"
	private var getCmdLineDuration = ""
	private var joinMeetingFrom = ""
	private var connectCTSDuration = ""
	private var audioChooseDuration = ""
	private var joinFromUUID = ""
	private var audioType = -1

	const val COPY_FROM_MEETING = "复制邀请信息-会中"

	const val COPY_FROM_HOST_PCODE = "主持人密码"

	const val COPY_FROM_ATTENDEE_PCODE = "参会人密码"

	const val COPY_FROM_ONLINE = "复制邀请信息-会前"

	//从微信中分享
	const val SHARE_CHANNEL_WECHAT_MEETING = "微信邀请-会中"

	//从微信中分享
	const val SHARE_CHANNEL_WECHAT_ONLINE = "微信邀请"

	//从QQ中分享
	const val SHARE_CHANNEL_QQ = "QQ邀请-会中"

	//从QQ中分享
	const val SHARE_CHANNEL_QQ_ONLINE = "QQ邀请-会前"


	fun setDisconnect(disconnect: Boolean) {
		this.disconnect = disconnect
	}

	private fun onEvent(event_id: String) {
		var jo = JSONObject()
		try {
			onEvent(event_id, jo)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	private fun onEvent(event_id: String, attribute: String, action: Any?) {
		try {
			val jo = JSONObject()
			jo.put(attribute, action)
			onEvent(event_id, jo)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	private fun onEvent(event_id: String, json: JSONObject) {
	}

	fun setViewID(view: View?, id: String?) {
		// Forwards only when TangInterface.statisCallback is set, so calls before a callback
		// exists are ignored.
		if (TangInterface.statisCallback != null) {
			val statisCallback = TangInterface.statisCallback
			statisCallback!!.setViewID(view, id)
		}
	}

	fun setPCode(pCode: String?) {
		this.pCode = pCode
	}

	//进入会议
	fun trackEnterMeetingEventBegin() {
		trackTimeStart(ACTION_CONNECT_CTS)
		// Reads the timer started by a successful trackGetCmdLineEvent; if none is stored, the
		// duration is empty.
		audioChooseDuration = getTrackTimeDuration(ACTION_AUDIO_CHOOSE)
	}

	//进入会议结束
	fun trackEnterMeetingEventEnd(success: Boolean, result: Int) {
		trackJoinMeetingEventEnd(success, result)
	}

	//关闭视频
	fun trackCloseVideo() {
		// While disconnect is set, the Close_Video start time is kept rather than read and
		// cleared.
		if (!disconnect) {
			getTrackTimeDuration(ACTION_CLOSE_VIDEO)
		}
	}

	//开启视频
	fun trackShareVideo() {
		trackTimeStart(ACTION_CLOSE_VIDEO)
		// Clears the flag so the next trackCloseVideo reads this timer.
		disconnect = false
	}

	//一 .修改当前的网络方式
	fun trackChangeAudio(type: Int) {
	}

	fun setAudioType(audioType: Int) {
		this.audioType = audioType
	}

	//二. 选择当初网络方式
	fun trackChooseAudio(type: Int) {
	}

	//CTS链接总时长
	fun trackCTSConnectEnd() {
		connectCTSDuration = getTrackTimeDuration(ACTION_CONNECT_CTS)
		trackTimeStart(ACTION_AUDIO_CONNECT)
	}


	//入会时候缓存时间
	fun trackJoinMeetingEventBegin(joinType: String) {
		trackTimeStart(ACTION_JOIN_MEETING)
		trackTimeStart(ACTION_GET_CMDLINE)
		this.joinMeetingFrom = joinType

	}

	//入会结束
	@JvmOverloads
	fun trackJoinMeetingEventEnd(success: Boolean, result: Int, msg: String? = "") {
	}

	//获取入会cmd时候缓存一次点击的时间
	fun trackGetCmdLineEvent(result: Int, msg: Any?) {
		// Read before the branch, so the cmdline timer is cleared whether the call failed or not.
		getCmdLineDuration = getTrackTimeDuration(ACTION_GET_CMDLINE)
		if (result != 0) {    //cmd获取失败 直接记录日志
			// A null msg is passed as an empty string.
			if (msg != null) trackJoinMeetingEventEnd(false, result, msg.toString()) else trackJoinMeetingEventEnd(false, result, "")
		} else {  //cmd获取成功 缓存点击按钮的时间
			trackTimeStart(ACTION_AUDIO_CHOOSE)
		}
	}

	//缓存记录的点击事件的时间
	private fun trackTimeStart(action: String) {
		timeMap[action] = System.currentTimeMillis()
	}

	//相对现在时长
	private fun getTrackTimeDuration(action: String): String {

		var ds = ""
		// Returns empty when no start was recorded or the clock has not moved past it. For
		// example, a start of 1000 and a current time of 3500 give "2.500". The entry is removed
		// so each start is read once.
		if (timeMap.containsKey(action)) {
			val currentTime = System.currentTimeMillis()
			val times = timeMap[action]!!
			if (currentTime > times)
				ds = String.format(Locale.CHINA, "%.3f", (currentTime - times).toFloat() / 1000f)
			timeMap.remove(action)
		}
		return ds
	}

	// 毫秒转换为秒
	private fun getTrackTimeDuration(time: Long): String {
		// For example, 1234 milliseconds formats as "1.234".
		return String.format(Locale.CHINA, "%.3f", time / 1000f)
	}

	fun setJoinFromUUID(uuid: String) {
		joinFromUUID = uuid
	}

	fun setLinkJoinTime(timeStamp: String) {
		if (!TextUtils.isEmpty(timeStamp)) {
			// The stamp is parsed as epoch milliseconds; non-numeric text throws
			// NumberFormatException. A stamp 5000 ms old gives a duration of 5000.
			linkJoinTime = timeStamp.toLong()
			linkJoinDuration = System.currentTimeMillis() - linkJoinTime
		} else {
			linkJoinTime = 0
			linkJoinDuration = 0
		}
	}

	fun setLoginStatus(loginStatus: Int) {
		// Only status 1 counts as logged in; any other value gives false.
		isLogin = loginStatus == 1
	}

	//邀请参会人加入
	fun trackInvite() {}


	//设置主持人权限
	fun trackIsHost(isHost: Boolean) {}

	//全体静音
	fun trackMuteAll() {}

	//全体静音
	fun trackMuteAll(totlaCount: Int, mute: Boolean) {
		val jo = JSONObject()
		try {
			jo.put("number_of_people", totlaCount)
			jo.put("action_content", if (mute) "开启全体静音" else "取消全体静音")
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	//复制邀请信息
	//1.从邀请框
	//2.参会人密码
	//3.主持人密码
	fun trackCopyInvitationMeeting(copyFrom: String?) {
	}

	//分享
	//1.微信
	//2.QQ
	fun trackShare(shareChannel: String?) {
	}

	//共享屏幕
	fun trackShareScreen() {}

	//人数改变
	fun trackUserNumberChanged(userJoinCount: Int) {

	}


	//会议重新连接 异常数据
	fun trackMeetingReconnect(errorCode: Int) {}


}
