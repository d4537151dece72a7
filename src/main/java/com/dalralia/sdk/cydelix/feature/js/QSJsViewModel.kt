/*
 * Implements the web page's JavaScript bridge interface, and only a few of its calls do real work.
 * goBack and evaluateJavascript are handed to the IQSJsListener given at construction,
 * notifyFileDisplaySync goes to the view held in QSFeatureManager.fileShareViewWeak, and
 * sendWebSocketMessage goes to QSFeatureManager.wss. Every other callback only logs its arguments
 * under TAG and, where a value is expected, returns a fixed default. The QSFeatureManager
 * references are read at call time, so a bridge call that arrives while they are unset is logged
 * and otherwise ignored.
 */
package com.dalralia.sdk.cydelix.feature.js

import android.content.Context

import cn.norvavio.yun.meeting.common.js.MeetingJSCallbackSampleCommon
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.sdk.cydelix.feature.QSFeatureManager

class QSJsViewModel(listener: IQSJsListener) : MeetingJSCallbackSampleCommon.OperationInterface {

	/**
	 * Non-null, so goBack and evaluateJavascript always reach a listener.
	 */
	private val lis: IQSJsListener = listener

	companion object {
		const val TAG = "QSJsViewModel"
	}

	/**
	 * Implemented by the hosting screen to receive back navigation and scripts that the bridge
	 * asks to run.
	 */
	interface IQSJsListener {
		// 回退
		fun goBack()
		// 关闭页面
		fun closePage()
		// 执行js语句
		fun evaluateJavascript(js: String?)
	}

	/*
	 * 返回
	 */
	override fun goBack() {
		LogUtil.d(TAG, "goBack")
		lis.goBack()
	}

	/*
	 * 网页日志
	 */
	override fun webLog(webLog: String?) {
		// Web page logs are only echoed to the debug log.
		LogUtil.d(TAG, "webLog | webLog = $webLog")
	}

	/*
	 * 设置项变更回调
	 */
	override fun settingItemChanged(itemName: String?, bool: Boolean, optional: Any?) {
		LogUtil.d(TAG, "settingItemChanged | itemName = $itemName, bool = $bool, optional = $optional")
	}

	/*
	 * 检查第三方app是否安装
	 */
	override fun checkThirdAppInstalled(packageName: String?): Boolean {
		LogUtil.d(TAG, "checkThirdAppInstalled | packageName = $packageName")
		// Always reports the app as not installed, whatever package is asked about.
		return false
	}

	/**
	 * 分享链接
	 */
	override fun singleShare(shareLinkBean: ShareLinkBean?) {
		LogUtil.d(TAG, "singleShare | shareLinkBean = $shareLinkBean")
	}

	/**
	 * 显示提示
	 */
	override fun showToast(text: String?, durationMS: Int) {
		LogUtil.d(TAG, "showToast | text = $text, durationMS = $durationMS")
	}

	/*
	 * 文件加载完成回调
	 */
	override fun fileLoaded() {
		LogUtil.d(TAG, "fileLoaded")
	}

	/**
	 * 执行js语句
	 */
	override fun evaluateJavascript(js: String?) {
		LogUtil.d(TAG, "evaluateJavascript | js = $js")
		// The script, possibly null, is passed through unchanged for the listener to run.
		lis.evaluateJavascript(js)
	}

	/*
	 * 拷贝文本内容到剪切板
	 */
	override fun copyToClipboard(content: String?) {
		LogUtil.d(TAG, "copyToClipboard | content = $content")
	}

	/**
	 * 打开支付页面
	 */
	override fun openPaymentPage() {
		LogUtil.d(TAG, "openPaymentPage")
	}

	/*
	 * 退出登录
	 */
	override fun logout() {
		LogUtil.d(TAG, "logout")
	}

	/*
	 * PDF 共享模式变更
	 */
	override fun notifyPDFShareModeChange(orientation: Int, mode: Int) {
		LogUtil.d(TAG, "notifyPDFShareModeChange | orientation = $orientation, mode = $mode")
	}

	/*
	 * WPP 共享模式变更
	 */
	override fun notifyWPPShareModeChange(mode: Int) {
		LogUtil.d(TAG, "notifyWPPShareModeChange | mode = $mode")
	}

	/*
	 * 打开会议详情页面
	 */
	override fun openMeetingDetailPage(params: String?) {
		LogUtil.d(TAG, "openMeetingDetailPage | params = $params")
	}

	/*
	 * 文件是否同步展示
	 */
	override fun notifyFileDisplaySync(sync: Boolean) {
		LogUtil.d(TAG, "notifyFileDisplaySync | sync = $sync")
		// If fileShareViewWeak is null or its get() returns null, the sync flag is dropped after
		// logging.
		QSFeatureManager.fileShareViewWeak?.get()?.notifyFileDisplaySync(sync)
	}

	/*
	 * 获取电池电量
	 */
	override fun getBattery(): Int {
		LogUtil.d(TAG, "getBattery")
		// Reports 0 regardless of the real battery level.
		return 0
	}

	/*
	 * app 授权完成
	 */
	override fun appAuthFinish() {
		LogUtil.d(TAG, "appAuthFinish")
	}

	/*
	 * 获取上下文
	 */
	override fun getContext(): Context? {
		LogUtil.d(TAG, "getContext")
		// Never supplies a Context, so callers must handle null.
		return null
	}

	/*
	 * 扫码
	 */
	override fun scanCode() {
		LogUtil.d(TAG, "scanCode")
	}

	/*
	 * 会议设置回调
	 */
	override fun callBackMeetingSetting(meetingThirdExtendStr: String?) {
		LogUtil.d(TAG, "callBackMeetingSetting | meetingThirdExtendStr = $meetingThirdExtendStr")
	}

	/*
	 * 建立 WebSocket 长连接
	 */
	override fun createWebSocket(url: String?) {
		LogUtil.d(TAG, "createWebSocket | url = $url")
	}

	/*
	 * 通过 WebSocket 发送消息
	 */
	override fun sendWebSocketMessage(message: String?): Int {
		LogUtil.d(TAG, "sendWebSocketMessage | message = $message")
		// Returns the result from wss, or 0 when QSFeatureManager.wss has not been set.
		return QSFeatureManager.wss?.sendWebSocketMessage(message) ?: 0
	}

	/*
	 * 接收 WebSocket 消息
	 */
	override fun receiveSocketMessage(message: String?) {
		LogUtil.d(TAG, "receiveSocketMessage | message = $message")
	}

	/*
	 * 关闭 WebSocket 长连接
	 */
	override fun closeWebSocket() {
		LogUtil.d(TAG, "closeWebSocket")
	}

	/*
	 * rtcToken 更新
	 */
	override fun renewToken(rtcToken: String?): Int {
		LogUtil.d(TAG, "renewToken | rtcToken = $rtcToken")
		// Returns 0 without applying the token.
		return 0
	}
}
