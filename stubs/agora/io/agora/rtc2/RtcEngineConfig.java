// Stand-in for io.agora.rtc2.RtcEngineConfig of the Agora RTC SDK 4.x (native, not loadable here):
// the settings RtcEngine.create takes.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public boolean mDomainLimit;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public String filePath;
        public int fileSizeInKB;
        public int level;
    }
}
