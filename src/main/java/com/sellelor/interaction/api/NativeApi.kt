/*
 * Exposes native functions to a questionnaire or exam web page through @JavascriptInterface
 * methods; asynchronous ones take a dsbridge CompletionHandler. The page reads user, conference
 * and config JSON from getQuestionInfo, then calls back for custom messages, logging, key-value
 * storage, confirm dialogs, statistics and speaker control. Most calls hand the work to
 * RealInteraction, LogUtil, SPUtils or the popup builder. JavascriptInterface calls arrive on a
 * WebView background thread, so methods that touch the Activity post their work through
 * runOnUiThread. isExam only chooses which statistic counter is recorded.
 */
package com.sellelor.interaction.api

import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.request.DialogBean
import com.sellelor.interaction.data.request.LogBean
import com.sellelor.interaction.data.request.StorageRequest
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.QuestionnaireActivity
import org.json.JSONObject

/**
 * @describe 供JS调用的原生接口
 *
 */
class NativeApi(var activity: QuestionnaireActivity, var isExam: Boolean) {

    /**
     * Every entry point except log calls this at debug level with its name and raw argument.
     */
    private fun print(funName : String, param : Any?) {
        LogUtil.d("NativeApi", "--- fun：$funName, param: ${param?.toString()} ---")
    }

    /**
     * 发送自定义消息,param = {"msgContent":"自定义消息的内容"}
     */
    @JavascriptInterface
    fun sendCustomMessage(param : Any?) {
        print("sendCustomMessage", param)
        try {
            // A null param becomes the text "null", which is not a JSON object, so parsing throws
            // and the catch below handles it.
            val jo = JSONObject(param.toString())
            val msgContent = jo.optString("msgContent")
            LogUtil.i("JS-INTERRACTION", msgContent)
            // optString returns an empty string for a missing key, so msgContent!! does not throw;
            // a missing userInfo makes userInfo!! throw, and the catch handles that.
            RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accId ?: "", msgContent!!)
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.i("JS-INTERRACTION", "sendCustomMessage: $param")
        }
    }

    /**
     * 获取：问卷调查，JSON格式：{ userInfo: {...}, confInfo: {...}, config: {...} }
     */
    @JavascriptInterface
    fun getQuestionInfo(param : Any?) : String {
        print("getQuestionInfo", param)
        //用户信息
        val userInfo: UserInfo? = RealInteraction.userInfo
        val jUserInfo = JSONObject()
        jUserInfo.put("tempUserId", userInfo?.tempUserId)
        jUserInfo.put("accId", userInfo?.accId)
        jUserInfo.put("token", userInfo?.token)
        jUserInfo.put("userId", userInfo?.userId)
        jUserInfo.put("name", userInfo?.name)
        jUserInfo.put("phone", userInfo?.phone)
        jUserInfo.put("email", userInfo?.email)
        jUserInfo.put("group", userInfo?.group)
        // toString on a null value yields the text "null", so role and avatar are always present,
        // unlike the keys above.
        jUserInfo.put("role", userInfo?.role.toString())
        jUserInfo.put("avatar", userInfo?.avatar.toString())
        jUserInfo.put("clientType", 6)
        //会议信息
        val confInfo: RealConfInfo? = RealInteraction.confInfo
        val jConfInfo = JSONObject()
        jConfInfo.put("tempConfId", confInfo?.tempConfId)
        jConfInfo.put("conferenceId", confInfo?.conferenceId)
        jConfInfo.put("conferenceName", confInfo?.confName)
        jConfInfo.put("hostId", confInfo?.hostId)
        // These flags come from RealInteraction directly, so they are set even when confInfo is
        // null.
        jConfInfo.put("isHost", RealInteraction.isHost())
        jConfInfo.put("isLive", RealInteraction.isLive())
        //配置
        val jConfig = JSONObject()
        jConfig.put("theme", "")
        // Any language resource value other than exactly "en" yields "zh".
        jConfig.put("locale", if (StringUtils.getString(R.string.bl_app_language) == "en") "en" else "zh")
        jConfig.put("baseUrl", API.BASE_URL)
        jConfig.put("umsAuthUrl", API.UMS_AUTH_URL)
        //最终结果
        val jResult = JSONObject()
        jResult.put("userInfo", jUserInfo)
        jResult.put("confInfo", jConfInfo)
        jResult.put("config", jConfig)
        val json = jResult.toString()
        // 日志中不输出token
        val logInfo = JSONObject(json)
        logInfo.optJSONObject("userInfo")?.put("token", "***")
        LogUtil.i("JS-INTERRACTION","QuestionInfo = $logInfo")
        return json
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    fun close(param : Any?) {
        print("close", param)
        // finish must run on the UI thread, while this call arrives on a WebView thread.
        activity.runOnUiThread {
            activity.finish()
        }
    }


    /**
     * 统计打点
     */
    @JavascriptInterface
    fun statistic(param : Any?) {
        print("statistic", param)
        // The argument is ignored; only isExam picks between the exam and questionnaire counters.
        RealInteraction.statistic(if (isExam) StatisticEnum.EXAM_NUM else StatisticEnum.QUESTIONNAIRE_NUM)
    }


    /**
     * 打log
     */
    @JavascriptInterface
    fun log(param : Any?) {
        // This method skips print, so each message is logged only once, at its own level.
        val bean = GsonUtils.fromJson(param?.toString(), LogBean::class.java)
        // Levels 2 to 6 follow android.util.Log's VERBOSE through ERROR. A null bean or any other
        // level logs nothing.
        when (bean?.level) {
            2 -> LogUtil.v(bean.TAG(), "${bean.message}")
            3 -> LogUtil.d(bean.TAG(), "${bean.message}")
            4 -> LogUtil.i(bean.TAG(), "${bean.message}")
            5 -> LogUtil.w(bean.TAG(), "${bean.message}")
            6 -> LogUtil.e(bean.TAG(), "${bean.message}")
        }
    }


    /**
     * 本地存储操作
     */
    @JavascriptInterface
    fun get(param : Any?) : String? {
        print("get", param)
        val sr = GsonUtils.fromJson(param?.toString(), StorageRequest::class.java)
        // The key is "userId-key", for example userId 7 and key "a" give "7-a". Missing fields
        // appear as "null" inside the key.
        return SPUtils.getInstance().getString("${sr?.userId}-${sr?.key}", sr?.default)
    }
    @JavascriptInterface
    fun save(param : Any?) {
        print("save", param)
        val sr = GsonUtils.fromJson(param?.toString(), StorageRequest::class.java)
        // This uses the same key scheme as get, so get returns the value when called with the same
        // userId and key.
        SPUtils.getInstance().put("${sr?.userId}-${sr?.key}", sr?.value)
    }

    /**
     * 弹框
     */
    @JavascriptInterface
    fun showDialog(param : Any?, handler: CompletionHandler<Boolean>) {
        print("showDialog", param)
        val bean = GsonUtils.fromJson(param?.toString(), DialogBean::class.java)
        // Only the NORMAL type shows a dialog. For other types nothing is shown and the handler is
        // not completed.
        if (bean?.type == DialogBean.Companion.TYPE.NORMAL.value) {
            activity.runOnUiThread {
                // Outside-touch and back-press dismissal are turned off, leaving the buttons.
                // Confirm completes true and cancel completes false. The final flag is true when
                // no cancel text is given.
                val dialog: BasePopupView? = GNetPopup.Builder(activity).hasStatusBar(false)
                        .dismissOnTouchOutside(false).dismissOnBackPressed(false).popupAnimation(PopupAnimation.NoAnimation)
                        .asConfirm(bean.title, bean.content, bean.cancelText, bean.confirmText,
                        OnConfirmListener {
                            handler.complete(true)
                        }, OnCancelListener {
                            handler.complete(false)
                        }, bean.cancelText.isNullOrEmpty())
                dialog?.show()
            }
        }
    }


    /**
     * 邀请用户发言
     */
    @JavascriptInterface
    fun inviteUserSpeak(userId: Long, handler: CompletionHandler<Any>) {
        print("inviteUserSpeak", userId)
        RealInteraction.inviteUserSpeak(userId)
        // The handler completes right after the request is handed off, without waiting for any
        // result.
        handler.complete()
    }

    /**
     * 结束用户发言
     */
    @JavascriptInterface
    fun stopUserSpeak(userId: Long, handler: CompletionHandler<Any>) {
        print("stopUserSpeak", userId)
        RealInteraction.finishUserSpeak(userId)
        handler.complete()
    }

    /**
     * This only logs the call; it returns nothing to the page.
     */
    @JavascriptInterface
    fun getInviteSpeakUserList(param : Any?) {
        print("getInviteSpeakUserList", param)
    }

}
