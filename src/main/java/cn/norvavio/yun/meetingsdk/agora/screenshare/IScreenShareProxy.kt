/*
 * Declares the calls a screen-share connection offers, with its state reported through
 * ScreenSharingClient.IStateListener.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare

import android.content.Context
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint

/** A screen-share connection: start it in a channel, renew its token, stop it. */
interface IScreenShareProxy {
    fun renewToken(token: String?)

    fun setListener(listener: ScreenSharingClient.IStateListener?)

    /**
     * localAccessPoint, cloudProxy and domainLimt are the same three inputs
     * RtcConfigHelper.setLAPConfigOrProxy takes to choose between a local access point and a cloud
     * proxy.
     */
    fun start(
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
    )

    fun stop(context: Context?)
}
