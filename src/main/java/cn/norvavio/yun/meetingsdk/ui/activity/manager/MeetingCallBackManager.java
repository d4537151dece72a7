/*
 * Holds one process-wide meeting callback in a lazily created singleton: set stores it, get
 * returns it or null, and clear drops it again.
 */
package cn.norvavio.yun.meetingsdk.ui.activity.manager;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;

public class MeetingCallBackManager {
    private static final String TAG = "MeetingCallBackManager";
    private IMeetingCallback mCallback;

    private MeetingCallBackManager(){

    }

    public static MeetingCallBackManager getInstance(){
        return MeetingCallBackManagerHolder.INSTANCE;
    }

    public static final class MeetingCallBackManagerHolder{
        /**
         * Created when the holder class is first initialized, which the first getInstance call
         * triggers.
         */
        public static final MeetingCallBackManager INSTANCE = new MeetingCallBackManager();
    }

    public void clear(){
        LogUtil.d(TAG, "clear");
        mCallback = null;
    }

    public IMeetingCallback get(){
        return mCallback;
    }

    public void set(IMeetingCallback callback){
        // Passing null leaves the same state as clear; only the log line differs.
        LogUtil.d(TAG, "set is null = " + (callback == null));
        mCallback = callback;
    }
}
