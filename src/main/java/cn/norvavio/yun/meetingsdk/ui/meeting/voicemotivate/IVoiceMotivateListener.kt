/*
 * Callback contract for adding, removing and refreshing users in the floating window and for local
 * microphone and camera changes.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate

import androidx.annotation.Keep

import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting.AlviVanUserBean

@Keep
interface IVoiceMotivateListener {
    //添加，删除至浮窗
    fun update(type: Int, user: AlviVanUserBean)

    //刷新浮窗
    fun refresh(user: AlviVanUserBean)

    // 本地麦克风状态改变
    fun localMicStateChanged()

    // 本地 摄像头状态改变
    fun localCameraStateChanged()
}
