/*
 * Runs runtime-permission requests for camera, microphone, phone, storage and Bluetooth connect
 * through one shared request routine. That routine can show a tip banner and, when the user has
 * chosen never to be asked again, lets the caller offer a dialog that opens the system permission
 * page. Each public check method picks the permission, delegates to checkPermission, and maps its
 * (granted, neverAskAgain) pair to a Boolean result. Bluetooth handling spans process state: a
 * persisted ask marker decides whether to prompt, a broadcast receiver reacts to the adapter
 * turning on, and a foreground/background listener uses the shared checkPermissionFromBack flag to
 * reset audio routing once the grant appears. Floating-window permission is delegated to the first
 * vendor adapter that reports itself valid, and init must run before release.
 */
package com.cydelix.common.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.hasPermissions
import com.sellelor.common.utils.helper.runOnPermissions
import com.sellelor.common.widget.view.CustomSnackbar
import com.cydelix.TangSdkApp
import com.cydelix.common.dialog.BluetoothPermissionDialog
import com.cydelix.common.permission.rom.CommonFloatPermissionAdapter
import com.cydelix.common.permission.rom.HuaweiFloatPermissionAdapter
import com.cydelix.common.permission.rom.MeizuFloatPermissionAdapter
import com.cydelix.common.permission.rom.MiuiFloatPermissionAdapter
import com.cydelix.common.permission.rom.OppoFloatPermissionAdapter
import com.cydelix.common.permission.rom.QihuFloatPermissionAdapter
import com.cydelix.common.permission.rom.VivoFloatPermissionAdapter
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.utils.SystemUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 权限管理器
 */
object PermissionManager {

    private const val TAG = "PermissionManager"

    /**
     * Persisted ask marker. 0, the default when unset, means the user has not been asked. 1 is
     * written when they accept the explanatory popup or on pre-Android-12 devices. 2 is written
     * when they refuse it, after which automatic checks return false without prompting.
     */
    private const val KEY_BLUETOOTH_PERMISSION_ASK = "gnet_bluetooth_permission_ask"
    /**
     * 是否从后台检测到有权限，检测到有权限后重置声音通道，需要清理当前检测标记
     */
    private var checkPermissionFromBack = false

    /**
     * Kept so release can unregister the same receiver instance that init registered.
     */
    private var bluetoothReceiver: BroadcastReceiver? = null

    /**
     * Kept for the same reason as the receiver; release dereferences it with !!, so calling
     * release before init throws a NullPointerException.
     */
    private var appStateListener: IAppStateListener? = null

    /**
     * Fallback used when none of the vendor adapters in init reports itself valid; every
     * floating-window check and request goes through whichever adapter ends up here.
     */
    private var currentPermissionAdapter: IFloatPermissionAdapter = CommonFloatPermissionAdapter()

    // 检查系统版本是否为Android12及以上
    private fun isAndroidVersion12Above() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    // 仅检查蓝牙开关状态（Android 12+ 读取开关状态不需要 BLUETOOTH_CONNECT）
    @SuppressLint("MissingPermission")
    private fun isBluetoothAdapterOn(): Boolean {
        // The as? cast yields null if the service is missing or of another type; together with the
        // null-aware adapter chain, any missing piece makes the comparison with true return false.
        val bluetoothManager = TangSdkApp.appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return bluetoothManager?.adapter?.isEnabled == true
    }

    /**
     * Runs once, on first access to the object, so the floating-window adapter is chosen a single
     * time and only reassigned here.
     */
    init {
        val permissionAdapters = listOf(
            HuaweiFloatPermissionAdapter(),
            MeizuFloatPermissionAdapter(),
            MiuiFloatPermissionAdapter(),
            QihuFloatPermissionAdapter(),
            VivoFloatPermissionAdapter(),
            OppoFloatPermissionAdapter()
        )

        // List order is priority: the first adapter whose isValid returns true wins, and if none
        // match, the common adapter stays in place.
        for (adapter in permissionAdapters) {
            if (adapter.isValid()) {
                currentPermissionAdapter = adapter
                // 找到有效的适配器后，立即退出循环
                break
            }
        }

    }

    /**
     * 检查相机权限
     */
    fun checkCameraPermission(activity: Activity, tipsViewGroup: ViewGroup? = null, callback: (Boolean) -> Unit) {
        // The tip banner appears only when tipsViewGroup is given. On denial the caller is told
        // first, and the settings dialog follows only when the system will no longer show its
        // prompt.
        checkPermission(activity, Manifest.permission.CAMERA, tipsViewGroup) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                // 权限获取成功后，记录当前可用的前台服务类型
                restartKeepLiveServiceIfNeeded(activity, Manifest.permission.CAMERA)
                callback(true)
            } else {
                callback(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_meeting_camera_error))
                }
            }
        }
    }

    /**
     * Suspending variant without a tip banner; it wraps the callback flow so the coroutine resumes
     * with true or false, and on never-ask-again the settings dialog is shown right after resuming
     * with false.
     */
    suspend fun checkCameraPermission(activity: Activity): Boolean = suspendCoroutine { continuation ->
        checkPermission(activity, Manifest.permission.CAMERA) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                // 权限获取成功后，记录当前可用的前台服务类型
                restartKeepLiveServiceIfNeeded(activity, Manifest.permission.CAMERA)
                continuation.resume(true)
            } else {
                continuation.resume(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_meeting_camera_error))
                }
            }
        }
    }

    /**
     * 检查麦克风权限
     */
    fun checkAudioPermission(activity: Activity, tipsViewGroup: ViewGroup? = null, callback: (Boolean) -> Unit) {
        // Same flow as the camera check, using RECORD_AUDIO and the microphone error text for the
        // settings dialog.
        checkPermission(activity, Manifest.permission.RECORD_AUDIO, tipsViewGroup) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                // 权限获取成功后，记录当前可用的前台服务类型
                restartKeepLiveServiceIfNeeded(activity, Manifest.permission.RECORD_AUDIO)
                callback(true)
            } else {
                callback(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_meeting_audio_micro_error_info))
                }
            }
        }
    }

    /**
     * 检查拨号权限
     */
    fun checkCallPhonePermission(activity: Activity, callback: (Boolean) -> Unit) {
        // Requested without a tip banner, and unlike the camera and microphone checks nothing
        // about foreground-service types is logged on grant.
        checkPermission(activity, Manifest.permission.CALL_PHONE) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                callback(true)
            } else {
                callback(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_meeting_call_phone_error))
                }
            }
        }
    }

    /**
     * 检查读取手机状态权限
     */
    fun checkReadPhoneStatePermission(activity: Activity, tipsViewGroup: ViewGroup? = null, callback: (Boolean) -> Unit) {
        // Passes tipsViewGroup through so checkPermission can fill the banner with the phone-state
        // title and content.
        checkPermission(activity, Manifest.permission.READ_PHONE_STATE, tipsViewGroup) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                callback(true)
            } else {
                callback(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_bluetooth_phone_status_denied))
                }
            }
        }
    }

    /**
     * 检查读取存储权限
     */
    fun checkReadStoragePermission(activity: Activity, callback: (Boolean) -> Unit) {
        // From Android 13 (TIRAMISU) image access is requested as READ_MEDIA_IMAGES, otherwise as
        // READ_EXTERNAL_STORAGE. Example: API 33 requests READ_MEDIA_IMAGES, while API 32 requests
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        checkPermission(activity, permission) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                callback(true)
            } else {
                callback(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_sdcard_notfound_msg))
                }
            }
        }
    }

    /**
     * 检查存储权限（通用，根据Android版本自动选择合适的权限）
     */
    fun checkStoragePermission(activity: Activity, callback: (Boolean) -> Unit) {
        // Matches checkReadStoragePermission from Android 13 upward. Below 13 it requests
        // WRITE_EXTERNAL_STORAGE instead of READ_EXTERNAL_STORAGE, and it logs each step and
        // result.
        val sdkVersion = Build.VERSION.SDK_INT
        LogUtil.i(TAG, "checkStoragePermission called, Android version: $sdkVersion")
        
        // Android 13+ 统一使用 READ_MEDIA_IMAGES 权限
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            LogUtil.i(TAG, "Using Android 14+ storage permission logic")
            val permission = Manifest.permission.READ_MEDIA_IMAGES
            
            checkPermission(activity, permission) { isPermissionGranted, neverAskAgain ->
                LogUtil.i(TAG, "Android 14+ permission check result: hasPermission=$isPermissionGranted, neverAsk=$neverAskAgain")
                if (isPermissionGranted) {
                    callback(true)
                } else {
                    callback(false)
                    if (neverAskAgain) {
                        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            activity.getString(R_2.string.gnet_sdcard_notfound_msg)
                        } else {
                            activity.getString(R_2.string.gnet_sdcard_notfound_msg)
                        }
                        LogUtil.w(TAG, "Showing permission setting dialog for Android 14+: $message")
                        showPermissionSettingDialog(activity, message)
                    }
                }
            }
        } else {
            // Android 13以下使用传统权限检查
            LogUtil.i(TAG, "Using legacy storage permission logic for Android $sdkVersion")
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            
            checkPermission(activity, permission) { isPermissionGranted, neverAskAgain ->
                LogUtil.i(TAG, "Legacy permission check result: hasPermission=$isPermissionGranted, neverAsk=$neverAskAgain")
                if (isPermissionGranted) {
                    callback(true)
                } else {
                    callback(false)
                    if (neverAskAgain) {
                        LogUtil.w(TAG, "Showing permission setting dialog for legacy Android")
                        showPermissionSettingDialog(activity, activity.getString(R_2.string.gnet_sdcard_notfound_msg))
                    }
                }
            }
        }
    }

    /**
     * 检查蓝牙权限
     */
    fun checkBluetoothConnectPermission(activity: Activity, pos: Int, fromUserManual: Boolean = false, callback: (Boolean) -> Unit) {
        // Only Android 12 and above need the runtime BLUETOOTH_CONNECT grant; older versions store
        // marker 1 and report true at once. pos only appears in the log line.
        val androidOverS = isAndroidVersion12Above()
        LogUtil.i(TAG, "checkBluetoothConnectPermission::pos==$pos;fromUserManual==$fromUserManual;androidVersion12Above==$androidOverS")
        if (androidOverS) {
            // This manual branch does not call checkPermission itself. It shows the app's own
            // Bluetooth dialog only when the adapter is on and the grant is missing. Confirming
            // sets checkPermissionFromBack, so onFront can reset audio routing after the user
            // returns with the grant.
            if (fromUserManual) {
                if (isBluetoothAdapterOn() && !hasBluetoothPermission(activity,6)) {
                    BluetoothPermissionDialog.show(activity, object : BluetoothPermissionDialog.OnConfirmListener {
                        override fun onConfirm() {
                            checkPermissionFromBack = true
                        }
                    })
                }
            } else if (PersistUtil.getInstance().getInt(KEY_BLUETOOTH_PERMISSION_ASK, 0) == 2) {
                //已拒绝过蓝牙连接权限请求，后续不会继续申请
                callback.invoke(false)
                // Marker 2 means the user refused the explanatory popup earlier, so non-manual
                // calls report false without showing anything.
                LogUtil.i(TAG, "用户拒绝授权蓝牙连接权限")
                return
            } else if (PersistUtil.getInstance().getInt(KEY_BLUETOOTH_PERMISSION_ASK, 0) == 0) {
                // Marker 0: a popup that back press and outside touches cannot dismiss explains
                // the request first. Confirming sets the back flag, starts the system request,
                // then stores 1; refusing stores 2 so later automatic checks stop at the branch
                // above.
                GNetPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(
                        "",
                        activity.getString(R_2.string.gnet_bluetooth_permission_ask_content),
                        activity.getString(R_2.string.gnet_bluetooth_permission_ask_refuse),
                        activity.getString(R_2.string.gnet_bluetooth_permission_ask_confirm),
                        {
                            checkPermissionFromBack = true
                            checkBluetoothPermission(activity, callback)
                            //记录已询问过用户蓝牙连接权限
                            PersistUtil.getInstance().putInt(KEY_BLUETOOTH_PERMISSION_ASK, 1)
                        },
                        {
                            PersistUtil.getInstance().putInt(KEY_BLUETOOTH_PERMISSION_ASK, 2)
                        },
                        false
                    ).show()
            } else {
                // Any marker other than 0 or 2, normally 1, means the explanation was already
                // accepted, so the system request runs directly.
                checkBluetoothPermission(activity, callback)
            }
        } else {
            PersistUtil.getInstance().putInt(KEY_BLUETOOTH_PERMISSION_ASK, 1)
            callback.invoke(true)
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun checkBluetoothPermission(context: Activity, callback: (Boolean) -> Unit) {
        // Same result mapping as the other checks; a BLUETOOTH_CONNECT grant also reaches the
        // audio-router reset inside checkPermission when checkPermissionFromBack is set.
        checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT) { isPermissionGranted, neverAskAgain ->
            if (isPermissionGranted) {
                callback(true)
            } else {
                callback(false)
                if (neverAskAgain) {
                    showPermissionSettingDialog(context, context.getString(R_2.string.gnet_bluetooth_permission_denied))
                }
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun handleBluetoothIntent(intent: Intent?) {
        // A null intent or any other action is ignored; the receiver is registered for
        // ACTION_STATE_CHANGED only.
        when (intent?.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // ERROR is the fallback when the extra is missing, and it matches neither branch
                // below. Transitional states such as turning on or turning off are ignored as
                // well.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        LogUtil.i(TAG, "蓝牙关闭")
                    }
                    BluetoothAdapter.STATE_ON -> {
                        LogUtil.i(TAG, "蓝牙打开")
                        // The argument 2 only labels the log line; the check returns false only on
                        // Android 12+ when the marker is still 0 and the grant is missing.
                        if (!hasAskUserBluetoothPermission(2)) {
                            //手机蓝牙从关闭到打开，仅提示未通过授权连接蓝牙的用户，触发权限授权弹窗
                            onBluetoothEnabled(11)
                        }
                    }
                }
            }
        }
    }

    /**
     * 蓝牙从关闭状态恢复到打开状态
     */
    private fun onBluetoothEnabled(step: Int) {
        // Nothing happens when there is no top activity, since the request flow needs an Activity;
        // step is forwarded as pos and only logged.
        ActivityManager.getTopActivity()?.let { activity ->
            checkBluetoothConnectPermission(activity, step, false) { hasPermission ->
                LogUtil.i(TAG, "has bluetooth connect permission: $hasPermission")
                if (hasPermission) {
                    LogUtil.i(TAG, "[AudioRoute][SDK\u2192] reset reason=onBluetoothEnabled_granted")
                    // Audio routing is reset only when the grant is reported; a false result
                    // leaves routing untouched.
                    AudioRouterManager.getInstance().reset()
                }
            }
        }
    }

    /**
     * 权限获取成功后，会议中时记录当前可用的前台服务类型
     */
    @SuppressLint("NewApi")
    private fun restartKeepLiveServiceIfNeeded(context: Context, permission: String) {
        // Acts only on Android 14 (UPSIDE_DOWN_CAKE) while a conference exists, and then just logs
        // the computed service-type mask; no service is changed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && TangInterface.isConferenceCreated) {
            LogUtil.i(TAG, "Permission granted: $permission, service will continue with current foregroundServiceType")

            // 检查当前可用的服务类型
            val availableTypes = getAvailableForegroundServiceTypes(context)
            LogUtil.i(TAG, "Available foreground service types after permission grant: $availableTypes")
        }
    }

    /**
     * Confirming opens the system permission page and sets checkPermissionFromBack. When the app
     * returns to the foreground, onFront checks the Bluetooth grant and resets audio routing if
     * the grant is now present. The cancel button has no action.
     */
    private fun showPermissionSettingDialog(activity: Activity, msg: String) {
        GNetPopup.Builder(activity).asConfirm("", msg, activity.getString(R_2.string.gnet_meeting_cancel), activity.getString(R_2.string.gnet_meeting_setting),{
            checkPermissionFromBack = true
            SystemUtils.gotoPermissionEditPage(activity)
        }, null, false).show()
    }

    // 请求悬浮窗权限
    fun requestFloatPermission(context: Context) {
        // The explanation popup appears only when the current adapter reports the permission
        // missing; the open button hands off to that adapter's own apply routine.
        if (!checkFloatPermission(context)) {
            GNetPopup.Builder(context).hasStatusBar(false).hasShadowBg(true).asConfirm(
                "",
                context.getString(R_2.string.gnet_system_alert_permission),
                context.getString(R_2.string.gnet_system_alert_permission_close), context.getString(R_2.string.gnet_system_alert_permission_open),{
                    currentPermissionAdapter.apply(context)
                }, null, false)?.show()
        }
    }

    /**
     * 检查悬浮权限
     */
    fun checkFloatPermission(context: Context?): Boolean {
        // The result depends entirely on the adapter picked in init; a null context is passed
        // through to it unchanged.
        return currentPermissionAdapter.check(context)
    }

    /**
     * 权限检查
     */
    private fun checkPermission(activity: Activity, permission: String, tipsViewGroup: ViewGroup? = null, callback: (Boolean, Boolean) -> Unit) {
        // A banner is created only when a container is given, and it stays until onHideTips
        // dismisses it. For permissions other than camera, phone state and microphone, it is
        // created without title or content text.
        LogUtil.i(TAG, "check permission! $permission")
        var permissionTips: CustomSnackbar? = null
        tipsViewGroup?.let {
            permissionTips = CustomSnackbar.make(it, CustomSnackbar.LENGTH_INDEFINITE)
            when (permission) {
                Manifest.permission.CAMERA -> {
                    permissionTips?.setTitleText(activity.getString(R_2.string.gnet_permission_camera_title_for_meeting))
                    permissionTips?.setContentText(activity.getString(R_2.string.gnet_permission_camera_content_for_meeting))
                }
                Manifest.permission.READ_PHONE_STATE -> {
                    permissionTips?.setTitleText(activity.getString(R_2.string.gnet_permission_phone_title_for_meeting))
                    permissionTips?.setContentText(activity.getString(R_2.string.gnet_permission_phone_content_for_meeting))
                }
                Manifest.permission.RECORD_AUDIO -> {
                    permissionTips?.setTitleText(activity.getString(R_2.string.gnet_permission_audio_title_for_meeting))
                    permissionTips?.setContentText(activity.getString(R_2.string.gnet_permission_audio_content_for_meeting))
                }
                else -> {}
            }
        }
        // A single-permission array, so the all-granted and all-denied callbacks describe just
        // this one permission.
        val permissions = arrayOf(permission)
        // The callback pair is (granted, neverAskAgain): onAllGranted gives (true, false),
        // onAllDenied gives (false, false) and onNeverAskAgain gives (false, true). Callers show
        // the settings dialog only in the last case.
        runOnPermissions(activity, permissions, object : OnPermissionCallback {
            override fun onShowTips() {
                permissionTips?.show()
            }

            override fun onHideTips() {
                permissionTips?.dismiss()
            }

            override fun onAllGranted() {
                LogUtil.i(TAG, "all granted! $permission")
                callback(true, false)
                // Only a BLUETOOTH_CONNECT grant that follows a flagged request resets audio
                // routing. The caller's callback runs first. The flag is cleared before the reset,
                // so a later onFront does not reset a second time.
                if (permission == Manifest.permission.BLUETOOTH_CONNECT){
                    if (checkPermissionFromBack) {
                        checkPermissionFromBack = false
                        LogUtil.i(TAG, "[AudioRoute][SDK\u2192] reset reason=onAllGranted_BLUETOOTH_CONNECT")
                        AudioRouterManager.getInstance().reset()
                    }
                }
            }

            override fun onAllDenied() {
                LogUtil.i(TAG, "all denied! $permission")
                callback(false, false)
            }

            // Re-runs the request with this same callback object and false as the last argument;
            // the rationale path therefore reports its outcome through one of the other callbacks.
            override fun onShowRationale() {
                LogUtil.i(TAG, "show rationale! $permission")
                runOnPermissions(activity, permissions, this, false)
            }

            override fun onNeverAskAgain() {
                LogUtil.i(TAG, "never ask again! $permission")
                callback(false, true)
            }
        })

    }

    /**
     * 获取当前可用的前台服务类型
     */
    fun getAvailableForegroundServiceTypes(context: Context): Int {
        // Builds a bit mask in which each type counts only when both its foreground-service
        // permission and the matching runtime permission are granted. Example on Android 14 with
        // camera and FOREGROUND_SERVICE_CAMERA granted but no microphone: 64 or 0 gives 64. With
        // everything granted, 64 or 128 gives 192.
        val serviceType: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val hasCameraServicePermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_CAMERA) == PermissionChecker.PERMISSION_GRANTED
            val hasMicrophoneServicePermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) == PermissionChecker.PERMISSION_GRANTED
            val hasCameraPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED
            val hasAudioPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED
            val foregroundServiceTypeCamera = if (hasCameraServicePermission && hasCameraPermission) {
                64
            } else {
                0
            }
            val foregroundServiceTypeMicrophone = if (hasMicrophoneServicePermission && hasAudioPermission) {
                128
            } else {
                0
            }
            serviceType = foregroundServiceTypeCamera or foregroundServiceTypeMicrophone
        } else {
            // Below Android 14 the combined value 192, which is 64 or 128, is returned without
            // checking any permission.
            serviceType = 192
        }
        return serviceType
    }

    /**
     * Passes the caller's callback straight through, so none of this object's banner, logging or
     * Bluetooth reset handling applies.
     */
    fun checkPermissions(activity: Activity, permissions: List<String>, callback: OnPermissionCallback) {
        runOnPermissions(activity, permissions.toTypedArray(), callback)
    }

    /**
     * 检查录音权限
     */
    fun hasAudioPermission(activity: Activity): Boolean = hasPermissions(activity, Manifest.permission.RECORD_AUDIO)

    /**
     * 检查相机权限
     */
    fun hasCameraPermission(activity: Activity): Boolean = hasPermissions(activity, Manifest.permission.CAMERA)

    /**
     * 检查蓝牙功能权限
     */
    fun hasBluetoothPermission(context: Context, pos: Int): Boolean {
        // pos is only written to the log. Below Android 12 there is no runtime grant to check, so
        // true is returned; on 12+ any exception from the check counts as not granted.
        val androidVersion12Above = isAndroidVersion12Above()
        if (androidVersion12Above) {
            return try {
                //是否拥有蓝牙连接权限
                val isBlueToothConnect = PermissionChecker.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PermissionChecker.PERMISSION_GRANTED
                LogUtil.i(TAG, "hasBluetoothPermission::pos==$pos, isBlueToothConnect==$isBlueToothConnect")
                isBlueToothConnect
            } catch (e: Exception) {
                LogUtil.i(TAG, "hasBluetoothPermission::pos==$pos, False")
                false
            }
        }

        LogUtil.i(TAG, "hasBluetoothPermission::pos==$pos, True")
        return true
    }

    /**
     * 检查是否拥有蓝牙功能
     */
    fun isBluetoothEnable(): Boolean {
        // True only when the app holds the version-matching Bluetooth permission and an adapter
        // exists and is turned on; every other case logs its reason and returns false. Unlike
        // isBluetoothAdapterOn, the permission is checked first.
        val hasBluetoothPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(TangSdkApp.appContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(TangSdkApp.appContext, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
        }
        if (hasBluetoothPermission) {
            val bluetoothManager = TangSdkApp.appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

            if (bluetoothManager != null) {
                // 获取默认的 BluetoothAdapter 实例，代表蓝牙硬件
                val bluetoothAdapter = bluetoothManager.adapter

                // 检查适配器是否不为 null 并且蓝牙是否开启
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                    LogUtil.i(TAG, "蓝牙已开启")
                    return true
                }
                LogUtil.i(TAG, "蓝牙已关闭或不可用")
            } else {
                LogUtil.i(TAG, "设备不支持蓝牙")
            }

        } else {
            LogUtil.i(TAG, "没有蓝牙权限")
        }
        return false
    }

    /**
     * 蓝牙权限是否已询问过
     * step: 当前询问的场景（1 app启动时、2 用户手机蓝牙从关闭状态恢复到打开状态）
     */
    private fun hasAskUserBluetoothPermission(step: Int): Boolean {
        // step only labels the log, and 5 is passed for the grant check. Example: on Android 12+
        // with marker 0 and no grant it returns false, meaning the user still needs asking; marker
        // 1 or 2, or an existing grant, returns true.
        val androidOverS = isAndroidVersion12Above()
        val androidVersion12Under = !androidOverS
        val permissionAsked = PersistUtil.getInstance().getInt(KEY_BLUETOOTH_PERMISSION_ASK, 0) != 0
        val isBlueToothConnect = hasBluetoothPermission(TangSdkApp.appContext, 5)
        LogUtil.i(TAG, "hasAskUserBluetoothPermission::pos==$step, androidVersion12Below==$androidVersion12Under, bluePermissionAsk==$permissionAsked;hasBluetoothPermission==$isBlueToothConnect")
        return if (androidOverS) {
            if (permissionAsked || isBlueToothConnect) {
                //已完成授权询问
                true
            } else {
                false
            }
        } else {
            //低于安卓12，蓝牙权限默认可用
            true
        }
    }

    /**
     * Call once before release. If the user was never asked and Bluetooth is already on without a
     * grant, the prompt flow starts at once on the top activity, labelled 10. After that it
     * registers the Bluetooth receiver and the app-state listener.
     */
    fun init() {
        LogUtil.i(TAG, "init()")
        if (!hasAskUserBluetoothPermission(1)) {//未询问过用户蓝牙连接权限
            if (isBluetoothEnable() && !hasBluetoothPermission(TangSdkApp.appContext, 1)) {
                onBluetoothEnabled(10)
            }
        } else if (isBluetoothEnable() && hasBluetoothPermission(TangSdkApp.appContext, 2)) {
            LogUtil.i(TAG, "reset audio router when init()")
        }
        // 监听手机蓝牙开关状态
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        bluetoothReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handleBluetoothIntent(intent)
            }
        }
        // The BLUETOOTH broadcast permission limits delivery to senders holding it; registering on
        // the application context keeps the receiver alive beyond any single activity.
        TangSdkApp.appContext.registerReceiver(bluetoothReceiver, intentFilter, Manifest.permission.BLUETOOTH, null)
        // onBack and onFront form a pair through checkPermissionFromBack. Leaving the app with
        // Bluetooth on and no grant arms the flag. Returning clears the flag and resets audio
        // routing if the grant now exists, which covers grants made in system settings.
        appStateListener = object : IAppStateListener {
            override fun onFront() {
                LogUtil.i(TAG, "onFront(), checkPermissionFromBack: $checkPermissionFromBack")
                if (checkPermissionFromBack) {
                    checkPermissionFromBack = false
                    if (hasBluetoothPermission(TangSdkApp.appContext, 4)) {
                        LogUtil.i(TAG, "has permission, reset audio router")
                        AudioRouterManager.getInstance().reset()
                    }
                }
            }

            override fun onBack() {
                if (isBluetoothEnable() && !hasBluetoothPermission(TangSdkApp.appContext, 3)) {
                    checkPermissionFromBack = true
                }
            }
        }
        // The listener is stored in the field so release can unregister the same instance.
        AppStateCallback.registerListener(appStateListener!!)
    }

    /**
     * Undoes what init registered and clears the back flag, so a later init does not inherit a
     * pending reset; calling it without a prior init fails at the !! on appStateListener.
     */
    fun release() {
        LogUtil.i(TAG, "release()")
        TangSdkApp.appContext.unregisterReceiver(bluetoothReceiver)
        AppStateCallback.unRegisterListener(appStateListener!!)
        checkPermissionFromBack = false
    }
}
