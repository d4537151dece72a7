/*
 * Base for speech managers that receive socket callbacks and own a SpeechWssManager, which is
 * built with this object passed as both of its arguments.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.socket.callback.IMSBaseCallBack
import cn.norvavio.yun.meetingsdk.speech.wss.SpeechWssManager

abstract class SpeechManagerBase : IMSBaseCallBack {

    var actListener: ISpeechActListener? = null
    var wss: SpeechWssManager = SpeechWssManager(this, this)
}
