/*
 * The three concrete services are empty subclasses, so they behave alike and differ only by class.
 * A client binds, gets the service from RtcBinder and hands it a RtcServiceCallback through
 * setCallback; unbinding drops that callback.
 */
package cn.norvavio.yun.meetingsdk.agora.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import cn.norvavio.yun.meetingsdk.agora.screenshare.RtcServiceCallback

/**
 * 会中保活的前台服务：绑定后由 RtcServiceCallback（业务侧）把服务置为前台。
 * 子类只区分前台服务类型（麦克风、摄像头或两者），见清单中的 foregroundServiceType。
 */
abstract class BaseRtcForegroundService : Service() {

    /**
     * One binder instance serves every bind.
     */
    private val binder = RtcBinder()
    private var callback: RtcServiceCallback? = null

    inner class RtcBinder : Binder() {
        fun getService(): BaseRtcForegroundService = this@BaseRtcForegroundService
    }

    fun setCallback(callback: RtcServiceCallback?) {
        this.callback = callback
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onUnbind(intent: Intent?): Boolean {
        // A client that binds again must set its callback again, and the default false from super
        // means onRebind is not called.
        callback = null
        return super.onUnbind(intent)
    }
}

/** 麦克风与摄像头均已授权时的前台服务。 */
class MicAndCameraForegroundService : BaseRtcForegroundService()

/** 仅麦克风授权时的前台服务。 */
class MicForegroundService : BaseRtcForegroundService()

/** 仅摄像头授权时的前台服务。 */
class CameraForegroundService : BaseRtcForegroundService()
