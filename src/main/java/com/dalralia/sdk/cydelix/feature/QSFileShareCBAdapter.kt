/*
 * Wraps an optional IQSFileShareCB, logging each file-select and share-state event before passing
 * it on unchanged; with a null delegate the events are only logged.
 */
package com.dalralia.sdk.cydelix.feature

import cn.norvavio.yun.meetingbase.util.LogUtil
import com.cydelix.sdk.feature.IQSFileShareCB
import com.cydelix.sdk.feature.ShareFileData

class QSFileShareCBAdapter(private val mCB: IQSFileShareCB?): IQSFileShareCB {
    companion object{
        const val TAG = "QSFileShareCBAdapter"
    }

    override fun onFileSelectFail(code: Int, msg: String) {
        LogUtil.d(TAG,"onFileSelectFail code = $code msg = $msg")
        mCB?.onFileSelectFail(code,msg)
    }

    override fun onFileSelectSuccess(shareFileData: ShareFileData) {
        LogUtil.d(TAG,"onFileSelectSuccess shareFileData = $shareFileData")
        mCB?.onFileSelectSuccess(shareFileData)
    }

    /**
     * A null share state is forwarded as null.
     */
    override fun onFileShareState(shareFileData: ShareFileData?) {
        LogUtil.d(TAG,"onFileShareState shareFileData = $shareFileData")
        mCB?.onFileShareState(shareFileData)
    }
}
