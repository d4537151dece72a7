/*
 * Connects a screen-cast plugin to the app's shared data layer. Intents passed to sendIntent go to
 * private handlers that create, configure or drive a PluginImp stored in DataEngine.modulePlugins.
 * The plugin's callback turns mirror start, video-info and stop events into ScreenCastStatusBus
 * values: each event builds a ScreenCastMapper, and when the result is marked sendable,
 * setScreenCastStatusBus publishes it to the screenCastStatusBus LiveData on the UI thread.
 * Callers watch changes with observeScreenCast and read current state through screenCastBus and
 * screenCastData. InitService must be sent first, because every other handler and plugin getter
 * does nothing or returns a default until the plugin is registered.
 */
package cn.norvavio.yun.meeting.eshare

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.bean.bus.ScreenCastStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenCastStatusBus.ScreenCastStatus
import cn.norvavio.yun.meeting.common.bean.mapper.ScreenCastMapper
import cn.norvavio.yun.meeting.common.data.DataHelper
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.meetingscreenshare.MirrorView
import cn.norvavio.yun.meeting.meetingscreenshare.iInterface.ScreenCastCallback
import cn.norvavio.yun.meeting.meetingscreenshare.init.PluginImp
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

const val TAG = "ScreenCastDataHelper"

/**
 * Looks the plugin up again on every access, keyed by the PluginImp simple class name; it yields
 * null when nothing is registered under that key or the stored entry is not a PluginImp.
 */
private val plugin: PluginImp?
    get() {
        val name = PluginImp::class.simpleName
        val plugin = if (name == null) null else DataEngine.modulePlugins[name]
        return if (plugin != null && plugin is PluginImp) plugin else null
    }

private fun toInitService(intent: ScreenCastIntent.InitService) {
    val name = PluginImp::class.simpleName
    // The plugin is created only once
    if (name != null && DataEngine.modulePlugins[name] != null) {
        return
    }
    // The plugin is created and given its callback before it is stored, so the lookup never
    // returns a plugin without a callback.
    val pluginImp = PluginImp()
    pluginImp.create(AppUtil.getApp())
    pluginImp.callBack = callBack
    PluginImp::class.simpleName?.let {
        if (!DataEngine.modulePlugins.containsKey(it)) {
            DataEngine.modulePlugins[it] = pluginImp
        }
    }
}

/**
 * Each access builds a new anonymous callback object; every method returns 0 and ignores the event
 * when ip or name is null.
 */
val callBack: ScreenCastCallback
    get() = object : ScreenCastCallback {

        override fun onTXMirrorReportVideoInfo(ip: String?, name: String?, width: Int, height: Int): Int {
            if (ip != null && name != null) {
                val bus = object : ScreenCastMapper() {
                    // Copies every field that differs from the reported values into the target
                    // status and always accepts the result, so each report of a size change can be
                    // published.
                    override fun map(serverData: ScreenCastStatus, notifyBus: ScreenCastStatus): Boolean {
                        if (notifyBus.remoteDeviceIP != serverData.remoteDeviceIP) {
                            notifyBus.remoteDeviceIP = serverData.remoteDeviceIP
                        }
                        if (notifyBus.remoteDeviceName != serverData.remoteDeviceName) {
                            notifyBus.remoteDeviceName = serverData.remoteDeviceName
                        }
                        if (notifyBus.videoWidth != serverData.videoWidth) {
                            notifyBus.videoWidth = serverData.videoWidth
                        }
                        if (notifyBus.videoHeight != serverData.videoHeight) {
                            notifyBus.videoHeight = serverData.videoHeight
                        }
                        return true
                    }
                }.notifyMapper(
                    "video_info_changed",
                    ScreenCastStatus(ip, name, width, height),
                    DataEngine.dataHelper.screenCastBus
                )
                if (bus.isSend) {
                    DataEngine.dataHelper.setScreenCastStatusBus(bus)
                }
            }
            return 0
        }

        override fun onTXMirrorStart(ip: String?, name: String?, deviceType: Int): Int {
            if (ip != null && name != null) {
                // Unlike the other two events, this one passes null instead of the current bus to
                // notifyMapper.
                val bus = object : ScreenCastMapper() {
                    override fun map(serverData: ScreenCastStatus, notifyBus: ScreenCastStatus): Boolean {
                        if (notifyBus.remoteDeviceIP != serverData.remoteDeviceIP) {
                            notifyBus.remoteDeviceIP = serverData.remoteDeviceIP
                        }
                        if (notifyBus.remoteDeviceName != serverData.remoteDeviceName) {
                            notifyBus.remoteDeviceName = serverData.remoteDeviceName
                        }
                        if (notifyBus.remoteDeviceType != serverData.remoteDeviceType) {
                            notifyBus.remoteDeviceType = serverData.remoteDeviceType
                        }
                        return true
                    }
                }.notifyMapper("start_cast_screen", ScreenCastStatus(ip, name, deviceType), null)
                if (bus.isSend) {
                    DataEngine.dataHelper.setScreenCastStatusBus(bus)
                }
            }
            return 0
        }

        override fun onTXMirrorStop(ip: String?, name: String?): Int {
            if (ip != null && name != null) {
                val status = ScreenCastStatus(ip, name)
                val screenCastBus = DataEngine.dataHelper.screenCastBus
                // Only the device that is currently casting can be stopped
                if (screenCastBus?.data?.remoteDeviceIP != status.remoteDeviceIP) {
                    return 0
                }
                // Rejects the stop when the IPs differ. Otherwise it clears the name and resets
                // status, type, width and height to -1, but keeps the IP.
                val bus = object : ScreenCastMapper() {
                    override fun map(serverData: ScreenCastStatus, notifyBus: ScreenCastStatus): Boolean {
                        if (notifyBus.remoteDeviceIP != serverData.remoteDeviceIP) {
                            return false
                        }
                        notifyBus.remoteDeviceName = ""
                        notifyBus.remoteDeviceStatus = -1
                        notifyBus.remoteDeviceType = -1
                        notifyBus.videoWidth = -1
                        notifyBus.videoHeight = -1
                        return true
                    }
                }.notifyMapper("stop_cast_screen", status, screenCastBus)
                if (bus.isSend) {
                    // The mirror view is removed first, and the new status is published afterwards
                    // on the UI thread, so observers that react to the stop no longer find a view
                    // for this IP.
                    removeMirrorView(ip)
                    DataEngine.dataHelper.setScreenCastStatusBus(bus)
                }
            }
            return 0
        }

    }

/**
 * Returns null when the plugin is missing or has no videoManager.
 */
fun getMirrorView(ip: String, context: Context): MirrorView? {
    return plugin?.videoManager?.getMirrorView(ip, context)
}

/**
 * Reports false when no plugin has been registered yet.
 */
val registerState: Boolean
    get() {
        return plugin?.isRegistered ?: false
    }

/**
 * Null until the first status has been published.
 */
val DataHelper.screenCastBus: ScreenCastStatusBus?
    get() {
        return screenCastStatusBus.value
    }

/**
 * Never null: a fresh default ScreenCastStatus stands in when no status has been published, so
 * callers should not hold on to it expecting updates.
 */
val DataHelper.screenCastData: ScreenCastStatus
    get() {
        return screenCastStatusBus.value?.data ?: ScreenCastStatus()
    }

/**
 * An empty string means no plugin is available.
 */
val screenCastPinCode: String
    get() {
        return plugin?.pinCode ?: ""
    }

/**
 * With a null owner the observer is attached forever and is never removed automatically, so the
 * caller must remove it itself.
 */
fun DataHelper.observeScreenCast(ownerId: LifecycleOwner?, observer: Observer<ScreenCastStatusBus>) {
    screenCastStatusBus.let {
        if (ownerId != null) {
            it.observe(ownerId, observer)
        } else {
            it.observeForever(observer)
        }
    }
}

private fun refreshPinCode(intent: ScreenCastIntent.RefreshPincode) {
    plugin?.refreshPinCode()
}

fun removeMirrorView(ip: String): MirrorView? {
    return plugin?.videoManager?.removeMirrorView(ip)
}

/**
 * Every intent is logged, and intent types not listed below are ignored.
 */
fun sendIntent(intent: ScreenCastIntent) {
    LogUtil.d(TAG, intent.toString())
    when (intent) {
        is ScreenCastIntent.InitService -> {
            toInitService(intent)
        }
        is ScreenCastIntent.StartScreenCast -> {
            toStarScreenCast(intent)
        }
        is ScreenCastIntent.StopScreenCast -> {
            toStopScreenCast(intent)
        }
        is ScreenCastIntent.RefreshPincode -> {
            refreshPinCode(intent)
        }
        is ScreenCastIntent.SetDeviceName -> {
            setDeviceName(intent)
        }
        is ScreenCastIntent.RegisterLicense -> {
            toRegisterLicense(intent)
        }
        else -> {
        }
    }
}

private fun setDeviceName(intent: ScreenCastIntent.SetDeviceName?) {
    plugin?.setDeviceName(intent?.deviceName)
}

/**
 * A null bus is ignored. LiveData.value may only be set on the main thread, so the assignment is
 * posted there, and readers of screenCastBus may briefly see the previous value.
 */
fun DataHelper.setScreenCastStatusBus(params: ScreenCastStatusBus?) {
    if (params == null) {
        return
    }
    ThreadManager.getInstance().runOnUi {
        screenCastStatusBus.value = params
    }
}

private fun toRegisterLicense(intent: ScreenCastIntent.RegisterLicense?) {
    plugin?.registerLicense(intent?.license)
}

private fun toStarScreenCast(intent: ScreenCastIntent.StartScreenCast?) {
    plugin?.startScreenCast(intent?.pinCode, intent?.remoteIp)
}

private fun toStopScreenCast(intent: ScreenCastIntent.StopScreenCast) {
    // Without an explicit IP, the currently casting device is stopped. If neither IP is known, no
    // stop request reaches the plugin.
    val ip = intent.remoteIp ?: DataEngine.dataHelper.screenCastData.remoteDeviceIP
    if (ip != null) {
        plugin?.stopScreenCast(ip)
    }
}
