/*
 * Receives the outcome of IKMeetingCallBack.getLocationInfo, either a LocationInfoResult or an
 * error code with a message.
 */
package cn.norvavio.yun.meetingsdk;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.location.LocationInfoResult;

@Keep
public interface LocationInfoCallback {

    void result(LocationInfoResult result);

    void error(long errorCode, String errorMsg);
}
