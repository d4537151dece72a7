/*
 * Delegates the IScreenShareProxy calls to a client installed with setScreenSharingClient. Each
 * override forwards its arguments unchanged through a safe call, so calls made before a client is
 * set are silently dropped.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare

import android.content.Context

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint

class ScreenSharingProxy : IScreenShareProxy {
    /**
     * Null until setScreenSharingClient runs, and replaced, not merged, by each later call.
     */
    private var client: IScreenShareProxy? = null

    override fun renewToken(token: String?) {
        client?.renewToken(token)
    }

    override fun setListener(listener: ScreenSharingClient.IStateListener?) {
        client?.setListener(listener)
    }

    override fun start(
        context: Context?,
        appId: String?,
        token: String?,
        channelName: String?,
        uid: Int,
        encryptionMode: String?,
        encryptionSecret: String?,
        vec: KSRTCVideoEncoderConfig?,
        isEnableSpeakerphone: Boolean,
        localAccessPoint: LocalAccessPoint?,
        cloudProxy: CloudProxy?,
        domainLimt: Boolean?
    ) {
        client?.start(
            context,
            appId,
            token,
            channelName,
            uid,
            encryptionMode,
            encryptionSecret,
            vec,
            isEnableSpeakerphone,
            localAccessPoint,
            cloudProxy,
            domainLimt
        )
    }

    override fun stop(context: Context?) {
        client?.stop(context)
    }

    /**
     * Earlier calls are not replayed, so setListener and start must come after this for the new
     * client to see them.
     */
    fun setScreenSharingClient(client: IScreenShareProxy) {
        this.client = client
    }
}
