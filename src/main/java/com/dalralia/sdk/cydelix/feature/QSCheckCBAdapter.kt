package com.dalralia.sdk.cydelix.feature

import cn.norvavio.yun.meetingbase.util.LogUtil
import com.cydelix.sdk.feature.IFileCheckCB
import com.cydelix.sdk.feature.ShareFileData

/**
 * Logs each file-check result, then forwards it to mCB. When mCB is null, results are only logged.
 */
class QSCheckCBAdapter(private val mCB: IFileCheckCB?) : IFileCheckCB {
    companion object {
        const val TAG = "QSCheckCBAdapter"
    }

    override fun shareFileCb(data: ShareFileData?) {
        LogUtil.d(TAG, "shareFileCb data = $data")
        mCB?.shareFileCb(data)
    }

    override fun shareScreenCb() {
        LogUtil.d(TAG, "shareScreenCb")
        mCB?.shareScreenCb()
    }
}
