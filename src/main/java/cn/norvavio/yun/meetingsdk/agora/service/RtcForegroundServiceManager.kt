/*
 * Picks one of three foreground service types from the RECORD_AUDIO and CAMERA grants (both, mic
 * only, or camera only) and binds it. bindService asks getIntentByPermissionsGranted for an
 * intent. That method either reuses a bound service of the matching type by asking the callback to
 * put it in the foreground, or unbinds the old binding and returns the new type's intent. The
 * ServiceConnection stores the bound service and hands it the callback, so setCallback should come
 * before bindService. Together, isBound and isBindRequested tell unbindService whether there is a
 * connection to release.
 */
package cn.norvavio.yun.meetingsdk.agora.service

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder

import androidx.core.content.ContextCompat

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.agora.screenshare.RtcServiceCallback

import kotlin.Pair

/**
 * 根据麦克风和摄像头权限绑定对应的前台服务。
 */
class RtcForegroundServiceManager {

    private val TAG = RtcForegroundServiceManager::class.java.simpleName

    // 前台服务实例
    private var rtcService: BaseRtcForegroundService? = null
    /**
     * True only between onServiceConnected and a later unbind or disconnect.
     */
    private var isBound = false
    // Set once bindService has registered a connection, before onServiceConnected arrives.
    private var isBindRequested = false
    /**
     * Only read by unbindService when isBound or isBindRequested is true, which needs a
     * connection created by bindService.
     */
    private lateinit var serviceConnection: ServiceConnection
    private var callback: RtcServiceCallback? = null

    // 检查麦克风和摄像头权限
    private fun checkPermissions(context: Context): Pair<Boolean, Boolean> {
        // 检查麦克风权限
        val audioPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        // 检查摄像头权限
        val cameraPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        return Pair(audioPermission, cameraPermission)
    }

    private fun getIntentByPermissionsGranted(context: Context): Intent? {
        val (audioPermission, cameraPermission) = checkPermissions(context)
        LogUtil.d(
            TAG,
            "getIntentByPermissionsGranted | audioPermission=$audioPermission | cameraPermission=$cameraPermission | rtcService=$rtcService | isBound=$isBound"
        )
        // A bound mic-and-camera service is kept and put back in the foreground whatever the
        // current grants are, even if they have shrunk.
        if (isBound) when (rtcService) {
            is MicAndCameraForegroundService -> {
                callback?.startForeground(rtcService!!, 0)
                return null
            }
        }

        // Example: with both grants and a bound mic-only service, that service is unbound and the
        // mic-and-camera intent is returned.
        return if (audioPermission && cameraPermission) {
            unbindService(context)
            Intent(context, MicAndCameraForegroundService::class.java)
        } else if (audioPermission) {
            // A bound service of this type is put back in the foreground; any other binding, or
            // one still pending, is unbound before this type is bound.
            if (rtcService !is MicForegroundService || !isBound) {
                unbindService(context)
            } else {
                callback?.startForeground(rtcService!!, 0)
                return null
            }
            Intent(context, MicForegroundService::class.java)
        } else if (cameraPermission) {
            if (rtcService !is CameraForegroundService || !isBound) {
                unbindService(context)
            } else {
                callback?.startForeground(rtcService!!, 0)
                return null
            }
            Intent(context, CameraForegroundService::class.java)
        } else {
            // With neither grant the result is null, so bindService returns without binding and
            // any existing binding is left as it is.
            null
        }
    }


    // 绑定服务（动态启动）
    fun bindService(context: Context) {
        LogUtil.d(TAG, "bindService | $context")
        val intent: Intent = getIntentByPermissionsGranted(context) ?: return

        // A new connection object is made for each bind and overwrites the field, so unbindService
        // releases the most recent one.
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                LogUtil.d(TAG, "onServiceConnected | service=$service")
                // The cast needs the bound service to return a RtcBinder; any other binder throws
                // ClassCastException.
                val binder = service as BaseRtcForegroundService.RtcBinder
                rtcService = binder.getService()
                isBound = true
                rtcService?.setCallback(callback)
                LogUtil.d(TAG, "onServiceConnected | rtcService=$rtcService")
                rtcService?.let {
                    callback?.startForeground(it, 0)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                isBound = false
                LogUtil.d(TAG, "onServiceDisconnected")
            }
        }

        // 动态绑定服务
        LogUtil.d(TAG, "bindService | start ......")
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Set after the bind request, so an unbind that comes before onServiceConnected can still
        // release the connection.
        isBindRequested = true
    }

    fun setCallback(callback: RtcServiceCallback){
        this.callback = callback
    }


    // 解绑服务
    fun unbindService(context: Context) {
        LogUtil.d(TAG, "unbindService | isBound=$isBound")
        if (isBound || isBindRequested) {
            try {
                // Errors from stopping or unbinding are printed and swallowed, and both flags are
                // cleared either way.
                rtcService?.stopForeground(true)
                context.unbindService(serviceConnection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isBound = false
            isBindRequested = false
        }
    }


}
