/*
 * Wraps an optional IQSFeatureCB, logging and forwarding init results while passing the
 * screen-share and activity queries straight through.
 */
package com.dalralia.sdk.cydelix.feature

import androidx.fragment.app.FragmentActivity

import cn.norvavio.yun.meetingbase.util.LogUtil

import com.cydelix.sdk.feature.IQSFeatureCB

class QSPluginCBAdapter(cb: IQSFeatureCB?) : IQSFeatureCB {

    private val mCb: IQSFeatureCB? = cb

    companion object {
        const val TAG = "QSPluginCBAdapter"
    }

    override fun isCanScreenShare(): Boolean {
        // With no wrapped callback, screen sharing is reported as allowed (true), not blocked.
        return mCb?.isCanScreenShare() ?: true
    }

    override fun getActivity(): FragmentActivity? {
        // Null when no callback is wrapped.
        return mCb?.getActivity()
    }

    override fun startScreenShare() {
    }

    override fun onInitSuccess() {
        LogUtil.d(TAG, "onInitSuccess")
        mCb?.onInitSuccess()
    }

    override fun onInitFail() {
        LogUtil.d(TAG, "onInitFail")
        mCb?.onInitFail()
    }
}
