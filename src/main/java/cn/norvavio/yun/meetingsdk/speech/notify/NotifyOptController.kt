/*
 * Relays notification button actions to one shared ControlCallback held in a singleton. Each click
 * method forwards to that callback and does nothing while none is set. setCallBack replaces the
 * callback and clear removes it.
 */
package cn.norvavio.yun.meetingsdk.speech.notify

import cn.norvavio.yun.meetingsdk.speech.floatwin.SpeechFloatWinController

object NotifyOptController {

    /**
     * The field is public and mutable, so assigning it directly has the same effect as calling
     * setCallBack.
     */
    var mCallBack: SpeechFloatWinController.ControlCallback? = null

    fun clear() {
        mCallBack = null
    }

    fun onClickEnd() {
        mCallBack?.onClickEnd()
    }

    fun onClickFloatView() {
        mCallBack?.onClickFloatView()
    }

    fun onClickPauseRecord() {
        mCallBack?.onClickPauseRecord()
    }

    fun onClickStartRecord() {
        mCallBack?.onClickStartRecord()
    }

    fun setCallBack(callBack: SpeechFloatWinController.ControlCallback?) {
        mCallBack = callBack
    }
}
