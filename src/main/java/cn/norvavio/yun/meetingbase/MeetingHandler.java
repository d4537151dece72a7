/*
 * Routes runnables onto the main thread through one lazily created Handler on the main Looper.
 * Plain posts run as ordinary callbacks. postTaskByTag instead wraps the runnable in a message
 * with a what tag, so that removeTaskByTag can cancel every pending task sharing that tag.
 */
package cn.norvavio.yun.meetingbase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;

/**
 * Handler
 */

@Keep
public class MeetingHandler {
    private static MeetingHandler mInstance;

    private final Handler globalHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // Tagged messages carry the runnable in obj rather than as a callback, so this branch
            // is what runs them; other objects are ignored.
            if (obj instanceof Runnable) {
                ((Runnable) obj).run();
            }
        }
    };

    private MeetingHandler() {
    }

    private static MeetingHandler getInstance() {
        if (mInstance == null) {
            synchronized (MeetingHandler.class) {
                if (mInstance == null) {
                    mInstance = new MeetingHandler();
                }
            }
        }
        return mInstance;
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getInstance().globalHandler.postDelayed(r, delayMillis);
    }

    public static void postTask(Runnable r) {
        getInstance().globalHandler.post(r);
    }

    public static void postTaskByTag(Runnable r, int what, long time) {
        Message message = getInstance().globalHandler.obtainMessage();
        message.what = what;
        message.obj = r;
        getInstance().globalHandler.sendMessageDelayed(message, time);
    }

    /**
     * Removes only tasks sent by postTask and postDelayed; a runnable sent through postTaskByTag
     * sits in obj and must be cancelled by its tag.
     */
    public static void removeCallback(Runnable r) {
        if (r != null) {
            getInstance().globalHandler.removeCallbacks(r);
        }
    }

    /**
     * Plain posts carry what 0, so removeTaskByTag(0) also cancels them; use nonzero tags.
     */
    public static void removeTaskByTag(int what) {
        getInstance().globalHandler.removeMessages(what);
    }
}
