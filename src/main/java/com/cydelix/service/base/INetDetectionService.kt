/*
 * Declares the network-detection contract: NetDetectionServiceCallBack listeners are added or
 * removed, and detection runs between networkDetectionStart and networkDetectionStop. Neither
 * method returns a value.
 */
package com.cydelix.service.base

import com.cydelix.service.NetDetectionService

abstract class INetDetectionService : BaseService() {


    /**
     * 增加监听
     * @param netDetectionCallBack NetDetectionServiceCallBack
     */
    abstract fun addNetDetectionCallBackCallback(netDetectionCallBack: NetDetectionService.NetDetectionServiceCallBack)

    /**
     * 移除监听
     * @param netDetectionCallBack NetDetectionServiceCallBack
     */
    abstract fun removeNetDetectionCallBackCallback(netDetectionCallBack: NetDetectionService.NetDetectionServiceCallBack)

    /**
     * 开始网络测试
     */
    abstract fun networkDetectionStart()

    /**
     * 停止网络测试
     */
    abstract fun networkDetectionStop()


}
