/*
 * Success carries a bean that may be null; failure carries a code and a message that may be null.
 */
package cn.norvavio.yun.meetingsdk.net

import cn.norvavio.yun.meetingsdk.bean.BridgeSignBean

/** Result of BridgeSignHelper.fetchBridgeSignInfo. */
interface onBridgeSignCallback {
    fun onBridgeSignSuccess(response: BridgeSignBean?)
    fun onBridgeSignFailed(errorCode: Int, errorMsg: String?)
}
