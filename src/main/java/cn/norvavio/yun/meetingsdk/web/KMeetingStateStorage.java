/*
 * Holds two flags, whether the meeting component is in the foreground and whether projection is
 * under way, and pushes every change to the host. Each setter logs the new value and stores it. It
 * then forwards the value to the IMeetingCallback currently held by MeetingCallBackManager, if
 * there is one. Exceptions thrown by the host are logged and swallowed, so the stored value stays
 * set. reset goes through both setters, so the host hears false for each flag.
 */
package cn.norvavio.yun.meetingsdk.web;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import app.log.BooleanLogger;
import app.log.ExceptionLogger;

public class KMeetingStateStorage {

    private static final String TAG = "KMeetingStateStorage";

    private boolean isComponentForeground = false;

    private boolean isProjectionProceed = false;


    public boolean isComponentForeground() {
        return isComponentForeground;
    }

    public boolean isProjectionProceed() {
        return isProjectionProceed;
    }

    public void reset() {
        LogUtil.d(TAG, "reset");
        // Uses the setters rather than plain assignment so the host is notified of the cleared
        // state.
        setComponentForeground(false);
        setProjectionProceed(false);
    }

    public void setComponentForeground(boolean componentForeground) {
        BooleanLogger.logWithFlag("setComponentForeground | componentForeground = ", TAG, componentForeground);
        isComponentForeground = componentForeground;
        // Looked up on every call, not cached, so a callback registered or removed later is picked
        // up.
        IMeetingCallback meetingCallback = MeetingCallBackManager.getInstance().get();
        if (meetingCallback != null) {
            try {
                meetingCallback.callBackComponentStatus(componentForeground);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("callBackComponentStatus error: "), TAG);
            }
        }
    }

    public void setProjectionProceed(boolean projectionProceed) {
        BooleanLogger.logWithFlag("setProjectionProceed | projectionProceed = ", TAG, projectionProceed);
        isProjectionProceed = projectionProceed;
        // Same lookup and null check as setComponentForeground; a missing callback means the flag
        // changes silently.
        IMeetingCallback meetingCallback = MeetingCallBackManager.getInstance().get();
        if (meetingCallback != null) {
            try {
                meetingCallback.callBackProjectionStatus(projectionProceed);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("callBackProjectionStatus error: "), TAG);
            }
        }
    }

}
