/*
 * Handles the two results of a file check: it either starts a file share or tells the stream
 * service to use a screen share instead.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IFileCheckCB
import com.cydelix.sdk.feature.ShareFileData

class ShareFileCallback(private val shareFileData: ShareFileData, private val service: StreamService) : IFileCheckCB {

    /**
     * 以文件共享方式开始共享
     */
    override fun shareFileCb(data: ShareFileData?) {
        LogUtil.i("StreamService", "startShareWpsDoc -> featurePlugin.shareFileCb")
        // This shares the data given to the constructor, not the argument. Nothing happens if
        // featurePlugin is null.
        TangInterface.featurePlugin?.startFileShare(shareFileData)
    }

    /**
     * 通知以屏幕共享方式共享
     */
    override fun shareScreenCb() {
        LogUtil.i("StreamService", "startShareWpsDoc -> featurePlugin.shareScreenCb")
        service.notifyShareScreenCb()
    }
}
