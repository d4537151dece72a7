package cn.norvavio.yun.meetingsdk.agora;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.rtc.RtcManagerWrap;

/**
 * Bound service that owns the meeting's RTC engine for as long as it lives; RtcProxy2 binds it and
 * takes the engine from RtcBinder. The engine is released when the last client unbinds and the
 * service is destroyed.
 */
public class RtcService extends Service {
    private static final String TAG = "RtcService";
    private RtcManagerWrap mRtcManager;

    public class RtcBinder extends Binder {
        public RtcManagerWrap getService() {
            return mRtcManager;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRtcManager = new RtcManagerWrap(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RtcBinder();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        synchronized (mRtcManager) {
            mRtcManager.setLogProxy(null);
            mRtcManager.release();
        }
        mRtcManager.mService = null;
        super.onDestroy();
    }
}
