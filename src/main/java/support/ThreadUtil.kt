/*
 * Gives one shared instance that runs work either on the Android main thread, through a Handler
 * bound to the main Looper, or on a cached background thread pool. runOnMainThread runs the task
 * at once when already on the main thread and posts it otherwise, so it is synchronous on the main
 * thread and asynchronous elsewhere. closeQuietly logs an IOException from close instead of
 * throwing it.
 */
package support

import android.os.Handler
import android.os.Looper
import app.persistence.TaskLog
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ThreadUtil {

    companion object {
        private val instance: ThreadUtil = ThreadUtil()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun closeQuietly(stream: Closeable?) {
            try {
                stream?.close()
            } catch (e: IOException) {
                TaskLog.logError("AccounThreadUtil", "Could not close stream ${e.message}")
            }
        }
    }

    /**
     * 是否主线程
     */
    fun isMainThread(): Boolean {
        // Thread ids are compared instead of Looper.myLooper(), so a background thread that has
        // its own Looper still counts as not main.
        return Thread.currentThread().id == Looper.getMainLooper().thread.id
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 保证程序运行在主线程（UIThread）。
     */
    fun postDelayed(runnable: Runnable, timeMillis: Long) {
        mainHandler.postDelayed(runnable, timeMillis)
    }

    /**
     * A cached pool makes new threads on demand and reuses idle ones, with no upper limit on their
     * number.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun runOnMainThread(runnable: Runnable?) {
        if (runnable == null) return
        if (isMainThread()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
