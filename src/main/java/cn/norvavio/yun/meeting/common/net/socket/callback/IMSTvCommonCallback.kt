/*
 * Every method receives a nullable bean, so implementations must cope with a missing payload.
 * onSendMessage takes a TVResponseCommonMsgBean with any type argument, which leaves the payload
 * type for the implementation to check.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceAppUpgradeBean
import cn.norvavio.yun.meeting.common.bean.server.TVListenerOfflineEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVListenerOnlineEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVQRScanEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVResponseCommonMsgBean

/** TV-side common events (MSTVCommonCallbackAdapter). */
interface IMSTvCommonCallback {
    fun onScanEvent(data: TVQRScanEventBean?)
    fun onLinkDeviceOnline(data: TVListenerOnlineEventBean?)
    fun onLinkDeviceOffLine(data: TVListenerOfflineEventBean?)
    fun onDeviceAppUpgrade(data: TVDeviceAppUpgradeBean?)
    fun onSendMessage(data: TVResponseCommonMsgBean<*>?)
}
