/*
 * Handler on a given looper that runs any Runnable carried in a message's obj. Callers can queue
 * such work with sendMessage and cancel it with removeCallbacksAndMessages.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class RunnableHandler extends Handler {
    public RunnableHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        final Object obj = message.obj;
        if (obj instanceof Runnable) {
            ((Runnable) obj).run();
        }
    }
}
