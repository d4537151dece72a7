/*
 * Connects a plugin loaded by reflection to a small init and login state machine. On construction
 * it loads the plugin class by name, creates it with the app, registers itself as the callback and
 * uses the same object as the control if it implements XyMeetingControl. A successful initStatus
 * posts a login with a null account and name to the UI thread. Login runs only when isInitialized
 * is true and isLoggedIn is false, and the flag stays set until a failed loginStatus, reLogin or
 * destroy clears it.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.xy

import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meetingbase.brimezo.xy.XyMeetingCallback
import cn.norvavio.yun.meetingbase.brimezo.xy.XyMeetingControl
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.util.ReflectUtil

class XyMeetingViewModel : XyMeetingCallback {
    companion object {
        /**
         * instance is a Lazy, so the object and its plugin are built on the first read of
         * instance.value.
         */
        val instance = lazy {
            XyMeetingViewModel()
        }

        /**
         * Sets isLoggedIn before calling login, so any call made while a login is pending returns
         * early. If control is null the flag is still set and no login happens.
         */
        fun doLogin(account: String?, name: String?, viewModel: XyMeetingViewModel) {
            LogUtil.d("XyMeetingViewModel", "login account = $account, name = $name isInit=${viewModel.isInitialized} isLogin=${viewModel.isLoggedIn}")
            if (!viewModel.isInitialized) {
                LogUtil.e("XyMeetingViewModel", "login | It's not initialized yet")
                return
            }
            if (viewModel.isLoggedIn) {
                return
            }
            viewModel.isLoggedIn = true
            viewModel.control?.login(account, name)
        }
    }

    private val plugin: PluginInterface<XyMeetingCallback>?
    private var isInitialized = false
    private val control: XyMeetingControl?
    private var isLoggedIn = false

    init {
        LogUtil.d("XyMeetingViewModel", "initModel")
        // If the result is not a PluginInterface, plugin is null and the run block is skipped,
        // which also leaves control null.
        plugin = ReflectUtil.getInstance("com.dalralia.app.XyPlugin") as? PluginInterface<XyMeetingCallback>
        plugin?.run {
            create(AppUtil.getApp())
            setCallBack(this@XyMeetingViewModel)
        }
        control = plugin as? XyMeetingControl
    }

    /**
     * Posting to the UI thread makes doLogin read and set the login flags there, whichever thread
     * reported initStatus.
     */
    fun loginWhenReady() {
        ThreadManager.getInstance().runOnUi {
            doLogin(null, null, this)
        }
    }


    override fun initStatus(code: Int, errorCode: String?, msg: String?) {
        LogUtil.d("XyMeetingViewModel", "initStatus code = $code, errorCode = $errorCode, msg = $msg")
        if (code == 0) {
            isInitialized = true
            val params = null
            LogUtil.d("XyMeetingViewModel", "initStatus | init success, start login params = $params")
            loginWhenReady()
        } else {
            isInitialized = false
        }
    }

    override fun joinStatus(code: Int, errorCode: String?, errorMsg: String?) {
        LogUtil.d("XyMeetingViewModel", "joinStatus code = $code, errorCode = $errorCode, errorMsg = $errorMsg")
        if (code == 0) {
            LogUtil.d("XyMeetingViewModel", "joinStatus | join success")
        }
    }

    override fun loginStatus(code: Int, errorMsg: String?) {
        LogUtil.d("XyMeetingViewModel", "loginStatus code = $code, errorMsg = $errorMsg")
        // Clearing the flag on failure lets the next doLogin try again. On success it stays set
        // and blocks repeat logins.
        if (code != 0) {
            isLoggedIn = false
        } else {
            LogUtil.d("XyMeetingViewModel", "loginStatus | login success")
        }
    }

    /** Drops the init and login state and destroys the plugin; a later init starts over. */
    fun destroy() {
        LogUtil.d("XyMeetingViewModel", "destroy")
        isInitialized = false
        isLoggedIn = false
        plugin?.destroy()
    }

    override fun reLogin() {
        LogUtil.d("XyMeetingViewModel", "reLogin")
        isLoggedIn = false
    }
}
