/*
 * Tracks the phone's call state so meeting UI can react to calls. Callers register listeners
 * through addCallStateListener, which registers one system listener once READ_PHONE_STATE is
 * granted. On API 31+ that is a StateTelephonyCallback on the main executor; older versions use
 * the deprecated PhoneStateListener, and both paths end in notifyListeners. The listening flag
 * keeps registration single and is cleared when the last listener goes. getCallState polls the
 * current state instead, and requestPermission queues an explanation dialog before the system
 * prompt.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.call

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.norvavio.yun.meetingbase.common.PermissionDenyRecord
import cn.norvavio.yun.base.BasePermissionDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources

import java.util.concurrent.CopyOnWriteArrayList

class CallStateManager(private val context: Context?) {
    companion object {
        const val TAG = "CallStateManager"
        const val PHONE_STATE_PERMISSION_KEY="read_phone_state"
    }

    /**
     * Every entry must be granted for isPermissionGranted to return true, and the same array is
     * passed to the runtime request.
     */
    private val permissionList = listOf(
        Manifest.permission.READ_PHONE_STATE,
    )

    fun interface CallStateListener {
        fun onCallStateChanged(state: Int, incomingNumber: String?)
    }

    /**
     * Copy-on-write, so notifyListeners iterates a snapshot and a listener may add or remove
     * listeners from inside its callback without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<CallStateListener>()

    /**
     * True only after a registration call returned without throwing; it prevents a second
     * registration and an unregister of something never registered.
     */
    private var listening = false

    /**
     * Resolved on first use; null when context is null or the service is not a TelephonyManager,
     * and then start and stop do nothing while getCallState reports idle.
     */
    private val telephonyManager: TelephonyManager? by lazy {
        context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    /**
     * Internal so StateTelephonyCallback can reach it; listeners run on whichever thread the
     * system callback arrives on.
     */
    internal fun notifyListeners(state: Int, phoneNumber: String?) {
        for (listener in listeners) {
            listener.onCallStateChanged(state, phoneNumber)
        }
    }

    /**
     * Used only below API 31; here the number argument is passed through, whereas the API 31+
     * callback always passes null.
     */
    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            LogUtil.d(TAG, "onCallStateChanged state=$state")
            notifyListeners(state, phoneNumber)
        }
    }

    /**
     * Built once and reused, so unregisterTelephonyCallback receives the same instance that was
     * registered; null below API 31.
     */
    private val telephonyCallback: TelephonyCallback? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            StateTelephonyCallback(this)
        } else {
            null
        }
    }

    /**
     * Each early return leaves listening false, so nothing retries on its own: with permission
     * missing, registration happens only when a new listener is added after the grant.
     */
    private fun startListeningIfNeeded() {
        if (listening) return
        val ctx = context ?: return
        val tm = telephonyManager ?: return
        if (!isPermissionGranted(ctx)) {
            LogUtil.w(TAG, "startListening: READ_PHONE_STATE not granted, skip")
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyCallback?.let {
                    tm.registerTelephonyCallback(ctx.mainExecutor, it)
                    LogUtil.d(TAG, "startListening: registered TelephonyCallback")
                }
            } else {
                @Suppress("DEPRECATION")
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                LogUtil.d(TAG, "startListening: PhoneStateListener LISTEN_CALL_STATE")
            }
            // Set only after registration succeeds; if it throws, the flag stays false and the
            // next attempt registers again.
            listening = true
        } catch (e: Exception) {
            LogUtil.e(TAG, "startListening error", e)
        }
    }

    private fun stopListeningIfNeeded() {
        if (!listening) return
        val tm = telephonyManager ?: return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyCallback?.let {
                    tm.unregisterTelephonyCallback(it)
                    LogUtil.d(TAG, "stopListening: unregistered TelephonyCallback")
                }
            } else {
                @Suppress("DEPRECATION")
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                LogUtil.d(TAG, "stopListening: PhoneStateListener LISTEN_NONE")
            }
            // Stays true if unregistering throws, so a later stop tries again.
            listening = false
        } catch (e: Exception) {
            LogUtil.e(TAG, "stopListening error", e)
        }
    }

    /**
     * A listener already in the list is ignored, so each instance is notified once per event and
     * that call makes no start attempt.
     */
    fun addCallStateListener(listener: CallStateListener) {
        try {
            if (listeners.contains(listener)) {
                return
            }
            listeners.add(listener)
            startListeningIfNeeded()
        } catch (e: Exception) {
            LogUtil.e(TAG, "addCallStateListener error", e)
        }
    }

    /**
     * Returns CALL_STATE_IDLE whenever the state cannot be read (no context, no TelephonyManager,
     * missing permission, or an exception), so callers cannot tell those cases from a real idle
     * line.
     */
    fun getCallState(): Int {
        val ctx = context ?: return TelephonyManager.CALL_STATE_IDLE
        val tm = telephonyManager ?: return TelephonyManager.CALL_STATE_IDLE
        if (!isPermissionGranted(ctx)) {
            return TelephonyManager.CALL_STATE_IDLE
        }
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tm.callStateForSubscription
            } else {
                @Suppress("DEPRECATION")
                tm.callState
            }
        } catch (e: SecurityException) {
            LogUtil.w(TAG, "getCallState: permission denied", e)
            TelephonyManager.CALL_STATE_IDLE
        } catch (e: Exception) {
            LogUtil.e(TAG, "getCallState error", e)
            TelephonyManager.CALL_STATE_IDLE
        }
    }

    /**
     * Checks the context passed in, not the constructor's; null or any exception from the check
     * gives false.
     */
    fun isPermissionGranted(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return try {
            val permissionGranted = permissionList
                .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
            LogUtil.d(TAG, "isPermissionGranted result=$permissionGranted")
            permissionGranted
        } catch (e: Exception) {
            LogUtil.e(TAG, "isPermissionGranted error", e)
            false
        }
    }

    /**
     * Clears the list, then drops the system registration; stopListeningIfNeeded does nothing if
     * nothing was registered.
     */
    fun removeAllCallStateListeners() {
        try {
            listeners.clear()
            stopListeningIfNeeded()
        } catch (e: Exception) {
            LogUtil.e(TAG, "removeAllCallStateListeners error", e)
        }
    }

    /**
     * The system registration is dropped only once the list is empty; removing an unknown listener
     * from a non-empty list changes nothing.
     */
    fun removeCallStateListener(listener: CallStateListener) {
        try {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                stopListeningIfNeeded()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "removeCallStateListener error", e)
        }
    }

    /**
     * Shows an explanation dialog first, and the system prompt appears only after the user taps
     * allow. The grant result is not handled here, so listening starts only when a listener is
     * next added.
     */
    fun requestPermission(activity: FragmentActivity?) {
        LogUtil.d(TAG, "requestPermission")
        if (activity == null) {
            return
        }
        try {
            val permissionTipDialog = BasePermissionDialog(activity)
                .setType(Manifest.permission.READ_PHONE_STATE)
                .setContentMessage(activity.getString(MeetingSdkResources.string.meetingsdk_read_phone_state_tips))
                .setAllowCallback {
                    LogUtil.d(TAG, "permission tip dialog click allow")
                    ActivityCompat.requestPermissions(
                        activity,
                        permissionList.toTypedArray(),
                        600
                    )
                }
                .setRefuseCallback {
                    LogUtil.d(TAG, "permission tip dialog click refuse")
                    // Refusals are recorded under PHONE_STATE_PERMISSION_KEY only when
                    // AppUtil.isKMeeting() is true.
                    if (AppUtil.isKMeeting()) {
                        PermissionDenyRecord.recordDeny(activity, PHONE_STATE_PERMISSION_KEY)
                    }
                }
            // The dialog is not shown directly; it is wrapped, named after the permission, marked
            // unique and queued through MeetingWindowManager.
            val window = WindowWrapper.Builder()
                .window(permissionTipDialog)
                .setWindowName(Manifest.permission.READ_PHONE_STATE)
                .priority(1)
                .setUnique(true)
                .build()
            MeetingWindowManager.getInstance().add(activity, window)
        } catch (e: Exception) {
            LogUtil.e(TAG, "requestPermission error", e)
        }
    }
}
