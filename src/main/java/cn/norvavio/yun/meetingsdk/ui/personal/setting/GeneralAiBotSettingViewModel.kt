/*
 * Keeps the AI assistant switch in step with the server. `loadSwitchState` reads the setting and
 * posts a Boolean to `switchStateLiveData`. `onSwitchToggle` passes a user toggle to
 * `updateSwitchState`, which writes it to the server. On success that value is posted; on failure
 * the opposite value is posted along with a toast effect. The `isUpdating` flag is shared by the
 * toggle handler and both write callbacks, so only one write runs at a time.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.AiBotSettingBean
import cn.norvavio.yun.meetingsdk.bean.AiBotSettingPutBean
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.net.ApiServer

/**
 * AI助手设置页面的ViewModel。
 */
class GeneralAiBotSettingViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "GeneralAiBotSettingVM"
    }

    /**
     * AI助手开关状态LiveData
     */
    val switchStateLiveData = ProtectedUnPeekLiveData<Boolean>()

    /**
     * 事件（Toast等）LiveData
     */
    val effectLiveData = MeetingLiveData<GeneralAiBotSettingEffect>()

    /**
     * 防抖：标记是否正在更新
     */
    private var isUpdating = false

    /**
     * 更新AI助手开关，提交服务端；失败时回滚开关状态并提示
     * @param enabled true打开，false关闭
     */
    private fun updateSwitchState(enabled: Boolean) {
        LogUtil.d(TAG, "更新AI助手开关：开始提交服务端，enabled=$enabled")

        // Set before the request goes out, so any toggle that arrives before a callback runs is
        // dropped by `onSwitchToggle`.
        isUpdating = true

        val putBean = AiBotSettingPutBean()
        val aiBot = AiBotSettingPutBean.AiBot()
        aiBot.enabled = enabled
        // The flag travels nested inside the `ai_bot` object of the request body.
        putBean.ai_bot = aiBot

        ApiServer.getInstance().putAiBotSetting(putBean, object : HttpCallback<String>() {
            override fun onSucceed(what: Int, response: String?) {
                LogUtil.d(TAG, "更新AI助手开关成功：enabled=$enabled")
                switchStateLiveData.postValue(enabled)
                isUpdating = false
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "更新AI助手开关失败：回滚开关状态，code=$errorCode, msg=$errorMsg")
                // Posts the state the switch had before the user flipped it. For example, turning
                // it on (`enabled=true`) and failing posts `false`, so the switch shows off again.
                switchStateLiveData.postValue(!enabled) // 回滚
                effectLiveData.postValue(
                    GeneralAiBotSettingEffect.ShowToast(
                        getApplication<Application>().getString(MeetingSdkResources.string.meetingsdk_speech_setting_failed)
                    )
                )
                // Cleared on failure as well as success, so the user can try again.
                isUpdating = false
            }
        })
    }

    /**
     * 从服务器加载AI助手设置状态
     */
    fun loadSwitchState() {
        LogUtil.d(TAG, "加载AI助手设置：请求服务端开关状态")
        ApiServer.getInstance().getAiBotSetting(object : HttpCallback<AiBotSettingBean>() {
            override fun onSucceed(what: Int, response: AiBotSettingBean?) {
                val aiBot = response?.ai_bot
                // Order of choice: `ai_bot.enabled` if present, then `ai_bot.ai_bot_enabled`, then
                // `true`. For example, `enabled=null` with `ai_bot_enabled=false` gives `false`; a
                // null response or null `ai_bot` gives `true`.
                val enabled = if (aiBot != null && aiBot.enabled != null) {
                    aiBot.enabled!!
                } else {
                    aiBot?.ai_bot_enabled ?: true
                }
                LogUtil.d(TAG, "加载AI助手设置成功：enabled=$enabled, ai_bot=$aiBot")
                switchStateLiveData.postValue(enabled)
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "加载AI助手设置失败：使用默认开启值回填，code=$errorCode, msg=$errorMsg")
                // A failed read falls back to `true`, the same default used when the fields are
                // missing.
                switchStateLiveData.postValue(true)
            }
        })
    }

    /**
     * 处理开关切换事件（UI回调）
     * @param enabled true打开，false关闭
     */
    fun onSwitchToggle(enabled: Boolean) {
        // 防抖：如果正在更新，忽略重复操作
        if (isUpdating) {
            LogUtil.d(TAG, "AI助手开关正在更新：忽略重复操作，enabled=$enabled")
            // The dropped toggle is not queued or replayed after the current request finishes.
            return
        }

        LogUtil.d(TAG, "处理AI助手开关操作：enabled=$enabled")
        updateSwitchState(enabled)
    }
}
