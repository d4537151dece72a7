/*
 * Shows the poll view once, then hides it again after a delay. A null view only logs an error, and
 * isShowed is never reset, so every later call does nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main

import android.view.View
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

class MeetingPollTipsHandler(private var mPollView: View?) {
    companion object {
        const val TAG = "MeetingPollTipsHandler"
    }

    private var isShowed = false

    fun showPollTips() {
        LogUtil.i(TAG,"showPollTips isShowed=$isShowed")
        if (mPollView==null){
            LogUtil.e(TAG,"showPollTips mPollView is null")
            return
        }
        if (isShowed) return
        isShowed = true

        mPollView?.let {
            it.visibility = View.VISIBLE
        }
        // The view is hidden 2000 ms later through ThreadManager's delayed UI call.
        ThreadManager.getInstance().runOnUiDelayed({
            mPollView?.let {
                it.visibility = View.GONE
            }
        },2000)

    }
}
