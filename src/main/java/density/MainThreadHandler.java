/*
 * Lazily creates one process-wide TimedHandler on the main looper. The nested holder class is
 * initialized on the first getInstance call, and class initialization makes that creation happen
 * once. This handler is a separate instance from the one AppRuntime exposes.
 */
package density;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class MainThreadHandler
{
    private static final RejectedExecutionHandler discardPolicy = new ThreadPoolExecutor.DiscardPolicy();

    public static MainThreadHandler getInstance()
    {
        return Holder.instance;
    }

    private final TimedHandler handler;

    private MainThreadHandler()
    {
        this.handler = new TimedHandler(Looper.getMainLooper());
    }

    /**
     * 获取主线程的Handler
     * @return Handler
     */
    public Handler getHandler()
    {
        return handler;
    }

    private static final class Holder
    {
        private static final MainThreadHandler instance = new MainThreadHandler();
    }
}
