/*
 * Registers, through MAutoService under the key "AgoraKEngine", a singleton IKMixEngine whose
 * controller is the AgoraPlugin it holds. Its init and onDestroy only write a log line.
 */
package com.norvavio.kmeeting.agora

import android.content.Context
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.mix.IKMixEngine
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotation.MAutoService
import com.norvavio.kmeeting.agora.plugin.AgoraPlugin

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
@MAutoService(key = "AgoraKEngine", mInterface = [IKMixEngine::class], singleton = true)
class AgoraKEngine : IKMixEngine {

    /**
     * The controller getter returns this same instance on every call.
     */
    override val plugin = AgoraPlugin()

    override fun init(context: Context?) {
        LogUtil.d(TAG, "AgoraKEngine init")
    }

    override val controller: BrimeZoControl
        get() = plugin

    override fun onDestroy() {
        LogUtil.d(TAG, "AgoraKEngine onDestroy")
    }

    /**
     * A fixed version string, with the code below fixed at 0.
     */
    override val version: String
        get() = "2.04.330"

    override val code: Int
        get() = 0

    companion object {

        const val TAG = "AgoraKEngine"

    }
}
