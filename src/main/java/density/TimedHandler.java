/*
 * A Handler that, in debuggable builds, measures each message dispatch in wall-clock milliseconds
 * and logs the cost, showing a toast too when it exceeds 500 ms. Other builds dispatch without
 * timing.
 */
package density;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvavio.woa.lib.wlog.WLog;

public class TimedHandler extends Handler
{
    public TimedHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (AppRuntime.isDebuggable()) {
            long start = System.currentTimeMillis();
            super.dispatchMessage(msg);
            long cost = System.currentTimeMillis() - start;
            // For example, a dispatch taking 620 ms both logs and toasts "620 ms".
            if (cost > 500) {
                ToastUtils2.showToast("WHandler dispatchMessage cost: " + String.format("%d ms", cost));
            }
            WLog.debug("util-WHandler", "dispatchMessage---cost: " + String.format("%d ms", cost));
        } else {
            super.dispatchMessage(msg);
        }
    }
}
