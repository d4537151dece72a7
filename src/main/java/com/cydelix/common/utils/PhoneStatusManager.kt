/*
 * Watches the device's call state and forwards each change to the audio router through a local
 * broadcast. `init` picks the platform path. On Android 12 and above it registers a
 * `TelephonyCallback`, but only after the activity from `ActivityProvider` confirms the
 * phone-state permission. Below that it listens with a `PhoneStateListener` for call and
 * data-connection changes. Both paths send "phoneState" or "dataStateChange" intents, which
 * `PhoneStateChangeReceiver` passes to `AudioRouterManager`'s `phoneStateHelper`. `release` undoes
 * the registrations and clears `initialized` so a later `init` can register again.
 */
package com.cydelix.common.utils

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.permission.PermissionManager
import com.cydelix.sdk.audiorouter.AudioRouterManager

object PhoneStatusManager {
    private const val TAG = "PhoneStatusManager"
    /**
     * Guards `init` against running twice. It becomes true only after a listener path is set up,
     * and `release` resets it.
     */
    internal var initialized = false

    private var activityProvider: ActivityProvider? = null
    private var phoneStateListener: PhoneStateListener? = null
    internal var telephonyCallback: GNetTelephonyCallback? = null
    internal var telephonyManager: TelephonyManager? = null
    private var phoneStateChangeReceiver: PhoneStateChangeReceiver? = null
    /**
     * Resolved from `TangSdkApp` on every access rather than held in a field.
     */
    val context: Context
        get() = TangSdkApp.getAppContext()

    /**
     * On Android 12 and above, `init` needs this activity to run the permission check; without it
     * nothing is registered on that path.
     */
    interface ActivityProvider {
        val activity: Activity?
    }


    /**
     * `tipsViewGroup` is passed only to the permission check on Android 12 and above.
     */
    fun init(tipsViewGroup: ViewGroup? = null) {
        if (initialized) {
            LogUtil.w(TAG, "has initialized, return")
            return
        }
        LogUtil.i(TAG, "hasSystemFeature-FEATURE_TELEPHONY: ${context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)}")
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogUtil.i(TAG, "start check ReadPhoneStatePermission")
            // A null provider or activity skips registration and leaves `initialized` false, so a
            // later `setActivityProvider` call can retry.
            activityProvider?.activity?.let { activity ->
                PermissionManager.checkReadPhoneStatePermission(
                    activity,
                    tipsViewGroup
                ) { hasPermission ->
                    LogUtil.i(TAG, "ReadPhoneStatePermission hasPermission=$hasPermission")

                    if (hasPermission) {
                        try {
                            telephonyManager?.createForSubscriptionId(
                                SubscriptionManager.getDefaultSubscriptionId()
                            )
                            telephonyCallback = GNetTelephonyCallback()
                            telephonyManager?.registerTelephonyCallback(
                                context.mainExecutor, telephonyCallback!!
                            )
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            LogUtil.e(TAG, "telephonyManager 61 e: ${e.stackTrace}")
                        }
                        // Set after the try block, so a registration that threw still counts as
                        // initialized and is not retried until `release`.
                        initialized = true
                    }
                }
            }
        } else { //android 12以下
            LogUtil.i(TAG, "start telephonyManager listen")
            // No permission check on this path, so initialization always completes here.
            phoneStateListener = QsPhoneStateListener()
            telephonyManager?.listen(
                phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
            )
            initialized = true
        }
        // Runs on both paths, even when the Android 12 path registered nothing yet;
        // `registerBroadcast` drops any earlier receiver first.
        registerBroadcast()
    }

    private fun registerBroadcast() {
        val filter = IntentFilter().apply {
            addAction("phoneState")
            addAction("dataStateChange")
        }
        // init() runs again while it is not initialized (Android 12+ without an Activity or the
        // permission), so the receiver of an earlier run is dropped before the new one is added.
        phoneStateChangeReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
        phoneStateChangeReceiver = PhoneStateChangeReceiver()
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(phoneStateChangeReceiver!!, filter)
    }

    /**
     * Storing the provider and then calling `init` is what lets the Android 12 path retry once an
     * activity exists.
     */
    fun setActivityProvider(activityProvider: ActivityProvider, tipsViewGroup: ViewGroup? = null) {
        this.activityProvider = activityProvider
        init(tipsViewGroup)
    }

    /**
     * Only drops the reference; the telephony registrations and the receiver stay in place.
     */
    fun clearActivityProvider() {
        activityProvider = null
    }

    /**
     * Returns 0, the same as idle, on Android 12 and above when there is no activity or the
     * permission is not granted; returns null only when the subscription query throws.
     */
    fun getCurrentPhoneCallStatus():Int? {
        var status = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activityProvider?.activity?.let { activity ->
                LogUtil.i("$TAG", "READ_PHONE_STATE: "
                        + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE))

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    //android 12及以上需要 Manifest.permission.READ_PHONE_STATE 权限
                    try {
                        status = telephonyManager?.callStateForSubscription?:0
                    }catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        LogUtil.e(TAG, "callStateForSubscription: ${throwable.stackTrace}")
                        return null
                    }

                }
            }
        } else {
            status = telephonyManager?.callState?:0
        }
        LogUtil.i(TAG, "current phone call status: $status")
        return status
    }

    /**
     * Releases the audio router's helper first, then unregisters the Android 12 callback and the
     * local receiver, and clears `initialized` so the next `init` registers afresh.
     */
    fun release() {
        AudioRouterManager.getInstance().phoneStateHelper.release()
        activityProvider = null

        telephonyCallback?.let { callback ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager?.unregisterTelephonyCallback(callback)
            }
        }
        phoneStateChangeReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
        initialized = false
    }

    /**
     * 电话状态监听器
     */
    @RequiresApi(Build.VERSION_CODES.S)
    class GNetTelephonyCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
        /**
         * Runs on the main executor passed at registration; the broadcast carries only the state,
         * with no phone number.
         */
        override fun onCallStateChanged(state: Int) {
            //#define CALL_STATE_IDLE             0       //挂断电话
            //#define CALL_STATE_RINGING          1       //通话等待
            //#define CALL_STATE_OFFHOOK          2       //接通电话
            LogUtil.e(TAG, "onCallStateChanged: $state")
            val phoneInfoIntent = Intent("phoneState")
            phoneInfoIntent.putExtra("phoneState", state)
            LocalBroadcastManager.getInstance(context).sendBroadcast(phoneInfoIntent)
        }
    }

    /**
     * android 12以下
     */
    class QsPhoneStateListener : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Adds the phone number as "phoneNum" as well, though the receiver reads only the
            // state.
            val phoneInfoIntent = Intent("phoneState")
            phoneInfoIntent.putExtra("phoneState", state)
            phoneInfoIntent.putExtra("phoneNum", phoneNumber)
            LocalBroadcastManager.getInstance(context).sendBroadcast(phoneInfoIntent)
        }

        @Deprecated("Deprecated in Java")
        override fun onDataConnectionStateChanged(state: Int) {
            // Data-connection changes are broadcast only on the pre-Android 12 path, and the
            // receiver just logs them.
            val intent = Intent("dataStateChange")
            intent.putExtra("dataState", state)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        }
    }

    /**
     * Registered with `LocalBroadcastManager`, so it sees only the intents sent by the two
     * listener classes.
     */
    class PhoneStateChangeReceiver:BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                "phoneState"->{
                    // A missing extra becomes -1, so the helper gets a value distinct from idle
                    // (0).
                    val phoneState = if (intent.hasExtra("phoneState"))
                        intent.getIntExtra("phoneState", -1)
                    else -1
                    // 把 SDK 收到的原始电话状态打出来（RINGING=1 / OFFHOOK=2 / IDLE=0）
                    LogUtil.i(TAG, "[AudioRoute][SDK→] phoneStateChanged state=$phoneState → sdk.handlePhoneStateChanged")
                    AudioRouterManager.getInstance().phoneStateHelper.handlePhoneStateChanged(phoneState)

                }
                "dataStateChange"->{
                    val dataState = intent.getIntExtra("dataState", -1)
                    LogUtil.i(TAG, "--> data state : $dataState")
                }
            }

        }

    }

}
