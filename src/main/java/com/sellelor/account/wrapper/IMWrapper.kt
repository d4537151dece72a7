/*
 * Ties the IM SDK to the account state. init hands the Application to the SDK, registers a
 * connectivity broadcast receiver once, and subscribes to the SDK's network-status changes. Both
 * paths start the UCAS channel when its state is 0 and the user is logged in, and SDK status
 * changes are forwarded to UserManager's login-state listeners as integer codes. loginIM builds an
 * IMUser from AccountWrapper's data, logs in and then starts UCAS.
 */
package com.sellelor.account.wrapper

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.sellelor.account.UserManager
import com.sellelor.common.utils.netstatus.utils.NetUtils
import com.sellelor.imlib.IMSDK
import com.sellelor.imlib.mgr.IMUser
import com.sellelor.imlib.mgr.listener.NetStatus
import com.sellelor.imlib.mgr.listener.NetStatusListener
import com.sellelor.imlib.thrift.AppId

object IMWrapper {

    private const val TAG = "IMWrapper"

    /**
     * Does nothing while logged out. NotConnected maps to 0, Connecting to 1, SessionTimeOut to 3,
     * and any other status, null included, to 2.
     */
    private fun handleNetStatus(status: NetStatus?) {
        logI(TAG, "NetStatus = $status")
        with(UserManager) {
            if (account.isLogined()) {
                //启动UCAS
                if (status == NetStatus.NotConnected && IMSDK.getChannelState() == 0) IMSDK.startUCAS()
                for (l in loginStateListeners) {
                    l.onConnectedStatus(
                        when (status) {
                            NetStatus.NotConnected -> {
                                0
                            }
                            NetStatus.Connecting -> {
                                1
                            }
                            NetStatus.SessionTimeOut -> {
                                3
                            }
                            else -> {
                                2
                            }
                        }
                    )
                }
            }
        }
    }

    private val netStatusListener = NetStatusListener { status ->
        handleNetStatus(status)
    }

    /**
     * Keeps repeated init calls from registering the connectivity receiver more than once.
     */
    private var isNetChangedReceiverRegisted = false

    private val netChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reacts only when the network is available; losing the network triggers nothing here.
            val isNetworkAvailable = isNetworkAvailable(context)
            val channelState = IMSDK.getChannelState()
            logI(TAG, "isNetworkAvailable: $isNetworkAvailable, ChannelState: $channelState")
            if (isNetworkAvailable) {
                if (IMSDK.getChannelState() == 0 && UserManager.account.isLogined()) {
                    logI(TAG, "重新联网，并重新开启链接")
                    IMSDK.startUCAS()
                }
            }
        }

        /**
         *判断当前网络是否是连接状态
         */
        private fun isNetworkAvailable(mContext: Context): Boolean {
            val netStatus = NetUtils.getNetStatus(mContext)
            // Any status string other than these two counts as not connected.
            return netStatus == "NET" || netStatus == "WIFI"
        }
    }


    fun init(context: Context) {
        // The context must be an Application; any other Context makes this cast throw
        // ClassCastException.
        IMSDK.initContext(context as Application)
        if (isNetChangedReceiverRegisted.not()) {
            isNetChangedReceiverRegisted = true
            context.registerReceiver(netChangedReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        IMSDK.registerNetStatusChangeListener(AppId.AppMeeting, netStatusListener)
    }

    /**
     * Missing login or server data falls back to 0, empty strings or fixed default addresses. The
     * send path embeds the user id and the login token, and the token reads as "null" when login
     * info is absent.
     */
    fun loginIM() {
        val account = UserManager.account
        IMSDK.login(
            IMUser(
                account.getUserId(),
                account.getSiteId(),
                account.getLoginInfo()?.token ?: "",
                account.getLoginInfo()?.res_id ?: 0,
                account.getServerUrls()?.httpucas?.url ?: "https://ucas.example",
                account.getServerUrls()?.ucasserver?.url ?: "203.0.113.10",
                account.getLoginInfo()?.cname ?: "",
                account.getLoginInfo()?.session_id ?: ""
            ), account.getClusterUrl(),
            UserManager.getCasServer(),
            "/uccserver/uccapi/v2/message/send?user_id=${account.getUserId()}&session_id=${account.getLoginInfo()?.token}"
        )
        // Starts the channel right after the login call, whatever the current channel state.
        startUCAS()
    }

    fun releaseUCAS() {
        IMSDK.releaseUCAS()
    }

    fun startUCAS() {
        IMSDK.startUCAS()
    }
}
