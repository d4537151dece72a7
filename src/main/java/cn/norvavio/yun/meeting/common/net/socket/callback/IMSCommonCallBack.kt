/*
 * Receives typed TV connection and control events. Connect, disconnect and reconnect states carry
 * a TVConnectEventBean. General messages, mic, camera and speaker switches and audio route changes
 * carry a TVControllerConfigEventBean. Offline and device info use their own beans.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.TVConnectEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfigEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean

interface IMSCommonCallBack {
    /**
     * Every parameter is nullable, so each implementation has to handle a missing bean.
     */
    fun onTVConnectSuccess(eventBean: TVConnectEventBean?)
    fun onTVDisConnectSuccess(eventBean: TVConnectEventBean?)
    fun onTVReConnectSuccess(eventBean: TVConnectEventBean?)
    fun onTVReconnect(eventBean: TVConnectEventBean?)
    fun onTVMessage(msg: TVControllerConfigEventBean?)
    fun onMicSwitch(msg: TVControllerConfigEventBean?)
    fun onCameraSwitch(msg: TVControllerConfigEventBean?)
    fun onSpeakerSwitch(msg: TVControllerConfigEventBean?)
    fun onAudioRouteChange(msg: TVControllerConfigEventBean?)
    fun onDeviceOffLine(info: TVDeviceOfflineBean?)
    fun onDeviceInfo(it: TVDeviceInfoBean?)
}
