package cn.norvavio.yun.meetingsdk.rtc;

import android.app.Service;
import android.content.Context;

import cn.norvavio.yun.ksrtckit.rtc.RTCManager;

/**
 * The RTC engine as RtcService hands it out through its binder: an RTCManager that also knows the
 * service owning it (for the foreground notification) and that service's context. The service
 * clears mService when it goes away.
 */
public class RtcManagerWrap extends RTCManager {
    public Context mContext;
    public Service mService;

    public RtcManagerWrap(Service service) {
        mService = service;
        mContext = service.getApplicationContext();
    }
}
