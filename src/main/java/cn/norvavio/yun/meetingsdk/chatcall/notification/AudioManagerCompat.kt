package cn.norvavio.yun.meetingsdk.chatcall.notification

import android.content.Context
import android.media.AudioManager
import cn.norvavio.yun.meetingbase.util.AppUtil

/** The system's audio manager, which a call switches the speaker on before the RTC engine runs; null without an app. */
object AudioManagerCompat {
    @JvmStatic
    fun getInstance(): AudioManager? = AppUtil.getApp()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
}
