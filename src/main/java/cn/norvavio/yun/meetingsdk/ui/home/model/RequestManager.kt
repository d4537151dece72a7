/*
 * Runs the loads for one home list entry on a private HandlerThread and writes the results back
 * into that entry. start posts H_REQUEST, which asks the listener to begin fetching with this
 * object as the callback. meetingCount and memberCount may be called from any thread, but they
 * only post messages, so every write to mData and mRCount happens on the handler thread. Each
 * result is stored, pushed to the data engine and counted, and after mTotal results the thread is
 * shut down.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.data.TodayDataEngine

class RequestManager constructor(tag: Long, dataEngine: TodayDataEngine?, data: HomePageListBean, listener: IRequestManagerListener) : Handler.Callback, IRequestDataCallBack {
    companion object {
        /**
         * The callback codes work out to 1004 for the meeting count and 1005 for the members.
         */
        const val H_REQUEST: Int = 1001
        const val H_CALLBACK_MEETING_COUNT = H_REQUEST + 3
        const val H_CALLBACK_MEMBERS = H_REQUEST + 4
    }

    private var TAG = "RM"
    val mDataEngine = dataEngine
    val mData = data
    val mListener = listener
    var mRCount = 0
    /**
     * Counts results received, not distinct kinds of result. For example, two meetingCount calls
     * would reach 2 and release the manager before the members arrive.
     */
    val mTotal = 2
    var mHandlerThread: HandlerThread? = null
    var mHandler: Handler? = null

    init {
        // A tag of 42 gives the log tag "RM-42".
        TAG = "$TAG-$tag"
        mHandlerThread = HandlerThread("RequestManager-$tag")
        mHandlerThread?.start()
        // The handler is bound to the new thread's looper with this object as its callback, so
        // handleMessage runs on that thread.
        mHandler = android.os.Handler(mHandlerThread!!.looper, this)
    }

    private fun meetingCountInner(count: Int?) {
        LogUtil.d(TAG, "meetingCountInner | count = $count  mRCount = $mRCount")
        // The counter is incremented before the release check below so that this result is
        // included.
        mRCount++
        if (count != null) {
            mData.meetingCount = count
        } else {
            // A null count is stored as 0.
            mData.meetingCount = 0
        }
        update()
        // The second result triggers release, which quits the thread and drops any messages still
        // pending.
        if (mRCount >= mTotal) {
            release()
        }
    }

    private fun meetingMembersInner(count: List<MeetingMembersBean>?) {
        LogUtil.d(TAG, "meetingMembersInner | count = $count  mRCount = $mRCount")
        mRCount++
        if (count != null) {
            mData.members = count
        } else {
            mData.members = null
        }
        update()
        if (mRCount >= mTotal) {
            release()
        }
    }

    private fun requestInner() {
        LogUtil.d(TAG, "requestInner")
        mListener.startRequest(mData, this)
    }

    private fun update() {
        mDataEngine?.update(mData)
    }

    /**
     * Any exception, including a failed cast of msg.obj, is printed and swallowed so the looper
     * keeps running. Returning false lets the Handler continue its normal dispatch.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                H_REQUEST -> {
                    requestInner()
                }
                H_CALLBACK_MEETING_COUNT -> {
                    val count = msg.obj
                    if (count == null) {
                        meetingCountInner(null)
                    } else {
                        meetingCountInner(count as Int?)
                    }
                }
                H_CALLBACK_MEMBERS -> {
                    val count = msg.obj
                    if (count == null) {
                        meetingMembersInner(null)
                    } else {
                        meetingMembersInner(count as List<MeetingMembersBean>?)
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun meetingCount(count: Int?) {
        LogUtil.d(TAG, "meetingCount | count = $count")
        // After release the handler is null, so the result is silently dropped.
        mHandler?.obtainMessage()?.apply {
            this.what = H_CALLBACK_MEETING_COUNT
            this.obj = count
            mHandler?.sendMessage(this)
        }
    }

    override fun memberCount(count: List<MeetingMembersBean>?) {
        LogUtil.d(TAG, "memberCount | count = $count")
        mHandler?.obtainMessage()?.apply {
            this.what = H_CALLBACK_MEMBERS
            this.obj = count
            mHandler?.sendMessage(this)
        }
    }

    fun release() {
        LogUtil.d(TAG, "release")
        // Pending messages are removed before the looper quits. Nulling both fields afterwards
        // turns later start and callback calls into no-ops.
        mHandler?.removeCallbacksAndMessages(null)
        mHandlerThread?.quit()
        mHandlerThread = null
        mHandler = null
    }

    fun start() {
        // Does nothing once the manager has been released.
        mHandler?.sendEmptyMessage(H_REQUEST)
    }
}
