/*
 * Singleton that runs work on one shared thread pool and hands results or UI work back to the main
 * thread through a single main-looper Handler. The pool is built once in the private constructor,
 * which only the holder class calls. Once onStop shuts the pool down, both execute methods and
 * runInBackground silently drop new work for the rest of the process, because init never runs
 * again. A separate HandlerThread, started on first use, gives callers one ordered background
 * queue. Task and UiTaskCallback split a job into a computation on the pool and delivery of its
 * result on the main thread.
 */
package cn.norvavio.yun.meetingbase.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public final class ThreadManager {
    /**
     * Idle time, in seconds, before a thread above the core size is ended.
     */
    private static final long KEEP_ALIVE = 10;
    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 4 processors the core size is 5 and the maximum is 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * The pool only adds threads beyond the core size once these 128 slots are full. When both the
     * queue and the maximum are full, execute throws RejectedExecutionException to the caller.
     */
    private static final LinkedBlockingDeque<Runnable> DEQUE = new LinkedBlockingDeque<>(128);
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, but assigned from the instance's init, so it is set once the holder creates the
     * singleton.
     */
    private static ThreadPoolExecutor customerExecutor;
    private Handler rtcHandler;

    /**
     * The JVM initializes this class on the first getInstance call, which makes creating the
     * instance lazy and one-time.
     */
    public static class ThreadManagerHolder {
        private static final ThreadManager mInstance = new ThreadManager();

        private ThreadManagerHolder() {
        }
    }

    public static ThreadManager getInstance() {
        return ThreadManagerHolder.mInstance;
    }

    public static class AppThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // There is one factory per pool, so names run meeting_sdk_thread#1, #2 and so on.
            thread.setName("meeting_sdk_thread#" + count.getAndIncrement());
            return thread;
        }
    }

    private ThreadManager() {
        init();
    }

    private void init() {
        customerExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                DEQUE,
                new AppThreadFactory());
    }

    /**
     * Computes task.execute on a pool thread and posts the result, even a null one, to the main
     * thread. If the task throws, the stack trace is printed and the callback is skipped.
     */
    public <T> void execute(final Task<T> task, final UiTaskCallback<T> taskCallback) {
        if (customerExecutor.isShutdown() || task == null) {
            return;
        }
        customerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (task != null) {
                        final T t = task.execute();
                        if (taskCallback != null) {
                            ThreadManager.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (taskCallback != null) {
                                        taskCallback.callback(t);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pool threads are reused, so a name set here stays on that worker for later tasks until
     * another named task renames it.
     */
    public void execute(final Runnable runnable, final String name) {
        if (runnable == null) {
            return;
        }
        Runnable tempRunnable = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(name)) {
                    Thread.currentThread().setName(name);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
        if (customerExecutor.isShutdown()) {
            return;
        }
        customerExecutor.execute(tempRunnable);
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    /** Same as execute(runnable, name): runs on the pool, the worker thread named name when one is given. */
    public void runInBackground(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Handler of the one thread that talks to the RTC engine, started on first use. */
    public synchronized Handler getRtcHandler() {
        if (rtcHandler == null) {
            HandlerThread thread = new HandlerThread("meeting-rtc");
            thread.start();
            rtcHandler = new Handler(thread.getLooper());
        }
        return rtcHandler;
    }


    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void onStop() {
        if (customerExecutor.isShutdown()) {
            return;
        }
        customerExecutor.shutdownNow();
    }

    /**
     * The queue is chosen by the caller's thread: main-thread callers cancel posts on mHandler,
     * others remove the task from the pool's queue. A task that is already running is not stopped.
     */
    public void remove(Runnable task) {
        if (isMainThread()) {
            mHandler.removeCallbacks(task);
        } else {
            if (customerExecutor.isShutdown()) {
                return;
            }
            customerExecutor.remove(task);
        }
    }


    /**
     * On the main thread the runnable finishes before this returns; from other threads it is
     * queued instead.
     */
    public void runOnUi(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable never runs inline.
     */
    public void runOnUiDelayed(Runnable runnable, long delayedMillis) {
        mHandler.postDelayed(runnable, delayedMillis);
    }

    public interface Task<T> {
        T execute();
    }

    public interface UiTaskCallback<T> {
        void callback(T result);
    }
}
