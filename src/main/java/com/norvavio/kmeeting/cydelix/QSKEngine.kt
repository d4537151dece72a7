package com.norvavio.kmeeting.cydelix

import android.content.Context
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.mix.IKMixEngine
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.cydelix.sdk.SDKConfig
import com.dalralia.annotation.MAutoService
import com.dalralia.sdk.cydelix.plugin.CydeLixPlugin

/**
 * The cydelix (全时) engine of mix mode: registered as "QSInit" by ServiceLoaderInitQS. Its code 1
 * is the provider that MixThirdViewModel.joinMeetingForQS asks for and that CommonApp.supports
 * lists for cydelix.
 */
@Keep
@MAutoService(key = "QSInit", mInterface = [IKMixEngine::class], singleton = true)
class QSKEngine : IKMixEngine {

    override val plugin = CydeLixPlugin()

    override fun init(context: Context?) {
        LogUtil.d(TAG, "QSKEngine init")
    }

    override val controller: BrimeZoControl
        get() = plugin

    override fun onDestroy() {
        LogUtil.d(TAG, "QSKEngine onDestroy")
    }

    override val version: String
        get() = SDKConfig.SDK_VERSION

    override val code: Int
        get() = 1

    companion object {

        const val TAG = "QSKEngine"

    }
}
