/*
 * Converts audio devices to integer route codes and builds a URI for a ringtone packaged with the
 * app, both as static helpers on a companion object with no shared state.
 */
package cn.norvavio.yun.meetingsdk.chatcall.util

import android.net.Uri
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.chatcall.notification.AudioManagerHelper

class AudioConstantUtil {
    companion object {

        // Maps an audio device to its audio route value.

        fun toAudioRouteType(audioDevice: AudioManagerHelper.AudioDevice): Int {
            // The when covers the enum with no else branch, so a new AudioDevice constant fails to
            // compile until it gets a code here, and NONE yields -1.
            return when (audioDevice) {
                AudioManagerHelper.AudioDevice.EAR -> 3
                AudioManagerHelper.AudioDevice.BLUETOOTH_HEADSET -> 0
                AudioManagerHelper.AudioDevice.WIRED_HEADSET -> 1
                AudioManagerHelper.AudioDevice.SPEAKER_PHONE -> 5
                AudioManagerHelper.AudioDevice.NONE -> -1
            }
        }


        fun getRingingUri(): Uri {
            return Uri.parse(
                "android.resource://"
                        + AppUtil.getApp().packageName + "/" + MeetingSdkResources.raw.meetingsdk_voip_ringing
            )
        }


    }
}
