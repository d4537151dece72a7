/*
 * Runs tasks on the Android main thread through one lazily created Handler on the main Looper.
 * postTask and postDelayed queue plain Runnables. postTaskByTag wraps the Runnable in a Message
 * under a "what" code, so removeTaskByTag can cancel every pending task that shares that code.
 */
package cn.norvavio.yun.meetingsdk.tvlink.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;

@Keep
public class TVWebSocketHandler {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TVWebSocketHandler mInstance;

    private TVWebSocketHandler() {
    }

    private static TVWebSocketHandler getInstance() {
        if (mInstance == null) {
            synchronized (TVWebSocketHandler.class) {
                if (mInstance == null) {
                    mInstance = new TVWebSocketHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * 主线程Handler
     */
    private Handler globalHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages from postTaskByTag reach this path with a Runnable in obj. Runnables
            // queued with post are run by Handler itself and never arrive here.
            if (msg != null && msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    };

    /**
     * 执行在主线程
     *
     * @param runnable Task
     */
    public static void postTask(Runnable runnable) {
        // Tasks queued here have no "what" code, so removeTaskByTag cannot cancel them.
        getInstance().globalHandler.post(runnable);
    }

    /**
     * 延迟执行在主线程
     *
     * @param runnable    Task
     * @param delayMillis 延迟时间
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        getInstance().globalHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 执行在主线程，增加tag，方便取消
     *
     * @param runnable    Task
     * @param what        tag
     * @param delayMillis 延迟时间
     */
    public static void postTaskByTag(Runnable runnable, int what, int delayMillis) {
        Message message = getInstance().globalHandler.obtainMessage();
        message.what = what;
        message.obj = runnable;
        // Example: postTaskByTag(r, 201, 300) runs r on the main thread about 300 ms later, unless
        // removeTaskByTag(201) runs first.
        getInstance().globalHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 取消执行
     *
     * @param what tag
     */
    public static void removeTaskByTag(int what) {
        getInstance().globalHandler.removeMessages(what);
    }
}
