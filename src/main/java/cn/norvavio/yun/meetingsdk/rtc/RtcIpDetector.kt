/*
 * Tracks whether the addresses of an RTC proxy can be reached, using a process-wide singleton, a
 * Handler on the main looper that acts as a state machine, and probing on a background pool. An
 * INIT message reads "proxy_mode" and "ips" from the config's local_access_point map and moves
 * from NOT_INIT to INIT only when the proxy mode is 1. A DO_PING message moves from INIT to
 * DO_PING and probes the list off the main thread. A DO_STATUS_SET message stores a Boolean
 * result, returns to INIT and posts an RtcIpDetectEvent on EventBus. isRtcNetDisable reads that
 * result, and destroy resets everything.
 */
package cn.norvavio.yun.meetingsdk.rtc

import android.app.Activity
import android.app.Dialog
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import cn.norvavio.yun.meetingbase.R as MeetingBaseResources
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R as MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcConfig
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcIpDetectEvent
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.InetAddress

class RtcIpDetector {
    /**
     * Comparisons such as state >= Status.INIT depend on the enum order NOT_INIT < INIT < DO_PING.
     */
    private var state = Status.NOT_INIT

    private var dialogWeak: WeakReference<Dialog>? = null
    private val rtcIpConfig = RtcIpConfig()

    /**
     * Null means no result has been stored since creation or the last destroy, and isRtcNetDisable
     * treats that as not disabled.
     */
    @Volatile
    private var ipConnected: Boolean? = null

    /**
     * The JVM initializes the holder object the first time it is used, so sSingle is created
     * lazily and only once.
     */
    object InstanceHelper {
        val sSingle = RtcIpDetector()
    }

    class RtcIpConfig {
        var ipList: List<String>? = null
        /**
         * -1 is also what getProxyModel returns when the value is absent or unreadable, and only 1
         * enables detection.
         */
        var proxyMode: Int? = -1
    }

    companion object {
        const val TAG = "RtcIpDetector"
        const val INIT_RTC_CONFIG_WHAT = 1112
        const val DO_PING_WHAT = INIT_RTC_CONFIG_WHAT + 1
        const val DO_STATUS_SET_WHAT = INIT_RTC_CONFIG_WHAT + 2

        val instance: RtcIpDetector
            get() = InstanceHelper.sSingle

        private fun appendLine(sb: StringBuffer?, line: String) {
            sb?.let {
                it.append(line)
                it.append("\n")
            }
        }

        /**
         * Resolves the host, which may mean a DNS lookup, and then calls InetAddress.isReachable
         * with the timeout in milliseconds. Any exception, including an unknown host, leaves the
         * result false.
         */
        private fun isNetworkReachable(hostIP: String, timeOut: Int): Boolean {

            var reachable = false
            try {
                val start = System.currentTimeMillis()
                val address = InetAddress.getByName(hostIP)
                reachable = address.isReachable(timeOut)
                Log.d(TAG, "isNetworkReachable hostIP = $hostIP， cost time = ${System.currentTimeMillis() - start}")
            } catch (e: Exception) {
                LogUtil.d(TAG, "can't reach host = $hostIP")
                e.printStackTrace()
            }
            return reachable
        }

        /**
         * @param ipAddress      ping的地址可以是ip，也可以是网址
         * @param pingTimes      ping的次数
         * @param timeOut        在这个时间段内ping不通就会返回false.timeOut可以和pingTimes
         * 存在逻辑关系
         * @param output         存储ping后的信息
         */
        private fun ping(ipAddress: String, pingTimes: Int, timeOut: Int, output: StringBuffer?): Boolean {
            // For example, doIpDetect's call builds "ping -c 1 -w 2 <ip>": one packet with a
            // 2-second deadline. The result is true only when the process exits with status 0.
            val cmd = "ping -c $pingTimes -w $timeOut $ipAddress"
            var process: Process? = null
            var bufferedReader: BufferedReader? = null
            var bl = false

            val start = System.currentTimeMillis()
            try {
                process = Runtime.getRuntime().exec(cmd)
                if (process == null) {
                    appendLine(output, "ping fail:process is null.")
                    LogUtil.e(TAG, "ping fail:process is null.")
                    return false
                }
                var line: String?
                bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
                line = bufferedReader.readLine()
                // Standard output is read to the end before waitFor, so the child cannot block on
                // a full pipe while this thread waits for it.
                while (line != null) {
                    appendLine(output, line)
                    line = bufferedReader.readLine()
                }
                val status = process.waitFor()
                if (status == 0) {
                    appendLine(output, "exec cmd success:$cmd")
                    bl = true
                } else {
                    appendLine(output, "exec cmd fail.")
                }
                appendLine(output, "exec finished.")
                Log.d(TAG, "ping cost time = ${System.currentTimeMillis() - start}")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "Exception = ${e.message}")
            } finally {
                // This runs on success, on failure and on an early return. A failure to close the
                // reader is only logged.
                process?.destroy()
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close()
                    } catch (e: IOException) {
                        LogUtil.e(TAG, "ioException = ${e.message}")
                    }
                }
            }

            return bl
        }
    }

    /**
     * Bound to the main looper, so every message and the state changes it makes run on the main
     * thread, one after another.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                INIT_RTC_CONFIG_WHAT -> {
                    // Initialization is accepted only once: while the state is INIT or DO_PING,
                    // further INIT messages are dropped until destroy resets the state.
                    if (state >= Status.INIT) {
                        LogUtil.d(TAG, "has init, not handle")
                        return
                    }
                    val config = msg.obj as? RtcConfig
                    val proxyModel = getProxyModel(config?.local_access_point)
                    LogUtil.d(TAG, "init proxyMode=$proxyModel")
                    // Example: local_access_point {"proxy_mode":1,"ips":["a",""]} gives ipList
                    // ["a"], proxyMode 1 and state INIT. A proxy_mode of 0, or one that is missing
                    // (read as -1), leaves the state NOT_INIT and the config unchanged.
                    if (proxyModel != 1) {
                        state = Status.NOT_INIT
                        LogUtil.d(TAG, "don't init, config not proxy mode")
                        return
                    }

                    config?.local_access_point?.let {
                        val ips = getIps(it)
                        LogUtil.d(TAG, "init ips=$ips")
                        // Blank entries are dropped. A missing or non-list "ips" value yields an
                        // empty ipList, so a later DO_PING goes back to INIT without probing.
                        val nonEmptyIps = ips?.filter { ip -> !ip.isNullOrEmpty() }
                        rtcIpConfig.ipList = ArrayList(nonEmptyIps.orEmpty())
                        rtcIpConfig.proxyMode = getProxyModel(it)
                    }
                    state = Status.INIT
                    LogUtil.d(TAG, "init rtcConfig")
                }

                DO_PING_WHAT -> {
                    if (state == Status.NOT_INIT) {
                        LogUtil.d(TAG, "not init, not handle ping")
                        return
                    }
                    if (state == Status.DO_PING) {
                        LogUtil.d(TAG, "is doing ping, not handle")
                        return
                    }
                    if (state == Status.INIT) {
                        // The state is set to DO_PING before probing starts, so DO_PING messages
                        // that arrive during a probe are dropped.
                        state = Status.DO_PING
                        if (rtcIpConfig.ipList.isNullOrEmpty()) {
                            LogUtil.d(TAG, "ip list is null, not handle")
                            state = Status.INIT
                            return
                        }
                        // This callback runs on the pool thread, not on the Handler.
                        doIpDetect(rtcIpConfig.ipList) { connected, ip ->
                            statusSet(connected, ip)
                        }
                    }
                }

                DO_STATUS_SET_WHAT -> {
                    // A result that arrives while the state is NOT_INIT, for example after
                    // destroy, is ignored. A msg.obj that is not a Boolean is ignored as well.
                    if (state <= Status.NOT_INIT) {
                        return
                    }
                    val connected = msg.obj as? Boolean ?: return
                    state = Status.INIT
                    ipConnected = connected
                    EventBus.getDefault().post(RtcIpDetectEvent("connect_status_event", connected))
                    LogUtil.d(TAG, "ping connected? $ipConnected")
                }
            }
        }
    }

    /**
     * A null task is skipped. Other tasks run on AsyncTask's shared thread pool.
     */
    private fun asyncRunTask(task: Runnable?) {
        if (task == null) {
            return
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task)
    }

    /**
     * If NetUtil reports no network, a toast is shown and nextStep never runs.
     */
    fun checkNetAndRtcNetStatus(mHost: Activity, nextStep: Runnable?) {
        if (!NetUtil.isUsingNetwork()) {
            ToastUtil.showCenterToast(MeetingBaseResources.string.meetingbase_network_error_tips)
            return
        }

        val cancelAction = AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action)
        val retryAction = AppUtil.getString(MeetingSdkResources.string.meetingcommon_retry)
        checkRtcNetStatus(mHost, cancelAction, retryAction, true, nextStep, null)
    }

    fun checkRtcNetStatus(mHost: Activity, nextStep: Runnable?, cancelCallback: Runnable?) {
        val cancelAction = AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action)
        val retryAction = AppUtil.getString(MeetingSdkResources.string.meetingcommon_retry)
        checkRtcNetStatus(mHost, cancelAction, retryAction, true, nextStep, cancelCallback)
    }

    /**
     * With autoNext true and a non-null nextStep, nextStep runs synchronously on the caller's
     * thread. The return value is null in every case.
     */
    fun checkRtcNetStatus(mHost: Activity, noText: String, yesText: String, autoNext: Boolean,
                          nextStep: Runnable?, cancelCallback: Runnable?): Dialog? {
        if (autoNext && nextStep != null) {
            nextStep.run()
        }
        return null
    }

    /**
     * Returns true only when the detector is initialized with proxy mode 1 and the stored result
     * is false. Example: a state of INIT with ipConnected null returns false.
     */
    fun isRtcNetDisable(): Boolean {
        if (state >= Status.INIT && rtcIpConfig.proxyMode == 1) {
            return ipConnected == false
        }
        return false
    }

    /**
     * Dismisses only when the weak reference still holds a dialog and that dialog is showing.
     */
    private fun dismissDialog() {
        dialogWeak?.let {
            it.get()?.isShowing?.let { bShow  ->
                if (bShow) dialogWeak?.get()?.dismiss()
            }
        }
    }

    fun destroy() {
        dismissDialog()

        // Pending INIT, DO_PING and DO_STATUS_SET messages are discarded. A probe already running
        // on the pool is not stopped by this.
        mHandler.removeCallbacksAndMessages(null)

        state = Status.NOT_INIT
        ipConnected = null
        rtcIpConfig.apply {
            ipList = null
            proxyMode = -1
        }
        LogUtil.d(TAG, "destroy()")
    }

    fun initRtcConfig(rtcConfig: RtcConfig?) {
    }

    fun doPingIP() {
    }

    @Suppress("UNCHECKED_CAST")
    fun getIps(data: Map<String, Any>?): List<String>? {
        try {
            if (data?.containsKey("ips") == true) {
                return data["ips"] as List<String>?
            }
        } catch (e: Exception) {}
        return null
    }

    /**
     * The value must be a boxed Int. A null, Long, Double or String value throws inside the try,
     * and the method returns -1.
     */
    fun getProxyModel(data: Map<String, Any>?): Int {
        try {
            if (data?.containsKey("proxy_mode") == true) {
                return data["proxy_mode"] as Int
            }
        } catch (e: Exception) {}
        return -1
    }

    private fun statusSet(connected: Boolean, ip: String? = null) {
        LogUtil.d(TAG, if (connected) "ping connected ip = $ip" else "ping can't connect")
    }

    /**
     * Probes the entries in list order and reports (true, ip) for the first reachable one, then
     * stops. If none can be reached it reports (false, ""). Each unreachable entry can take about
     * 2 s of ping plus 500 ms of isReachable, not counting name resolution.
     */
    private fun doIpDetect(ipList: List<String>?, callback: ResultNotifyCallback<String>?) {
        asyncRunTask {
            Log.d(TAG, "----------------- ping start -----------------")
            ipList?.forEach {
                val ping = StringBuffer()
                // Because || short-circuits, isReachable is tried only after ping fails.
                if (ping(it, 1, 2, ping) || isNetworkReachable(it, 500)) {
                    callback?.result(true, it)
                    Log.d(TAG, "----------------- ping end -----------------")
                    return@asyncRunTask
                }
            }

            callback?.result(false, "")
            Log.d(TAG, "----------------- ping end -----------------")
        }
    }

    /**
     * The declaration order is part of the logic, because the Handler and isRtcNetDisable compare
     * states with >= and <=.
     */
    enum class Status {
        NOT_INIT, INIT, DO_PING
    }
}
