/*
 * A bounded LIFO queue of Runnables for a worker thread: put pushes at the head and pop takes from
 * the head, so the newest task runs first. When full, put drops the tail, which is the oldest
 * waiting task. pop waits on its own condition until an item arrives or stop is called. After
 * stop, with nothing queued, it returns null, and on an unexpected error it returns the shared
 * EmptyRunner.
 */
package com.velberia.kim.core.repository.msgsync

import androidx.annotation.WorkerThread
import com.velberia.kim.core.utils.KIMExpUtil
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * - Description : 消息基线任务检查栈  用栈来在工作线程控制由后往前的方式检查基线
 */
class MsgBlockNodeCheckTaskStack(private val capacity: Int) {

    private val deque: LinkedBlockingDeque<Runnable?> = LinkedBlockingDeque(capacity)
    /**
     * Waiting uses this lock and condition because pop relies on the non-blocking deque.pop, not
     * on the deque's own blocking calls.
     */
    private val lock = ReentrantLock()
    private val notEmpty = lock.newCondition()

    @Volatile
    private var running = true

    private val emptyRunner = EmptyRunner()

    @WorkerThread
    fun put(task: Runnable) {
        WLog.info(TAG, "put currentStackSize:" + deque.size)
        lock.lock()
        try {
            // Example with capacity 3: pushing A, B, C gives C, B, A; putting D removes A and
            // leaves D, C, B.
            if (deque.remainingCapacity() <= 0) {
                WLog.info(TAG, "put capacity:$capacity")
                deque.removeLast()
            }
            dequePush(task)
            notEmpty.signalAll()
        } catch (e: Exception) {
            WLog.info(TAG, "put exp:" + KIMExpUtil.toStackTraceString(e))
        } finally {
            lock.unlock()
        }
    }

    private fun dequePush(task: Runnable?) {
        try {
            deque.push(task)
        } catch (e: Exception) {
            if (e is IllegalStateException) {
                WLog.info(TAG, "dequePush deque is full")
            } else {
                WLog.info(TAG, "dequePush err:" + KIMExpUtil.toStackTraceString(e))
            }
        }
    }

    fun stop() {
        lock.lock()
        try {
            running = false
            notEmpty.signalAll()
            deque.clear()
        } catch (e: Exception) {
            WLog.info(TAG, "stop exp:" + KIMExpUtil.toStackTraceString(e))
        } finally {
            lock.unlock()
        }
    }

    @WorkerThread
    fun pop(): Runnable? {
        WLog.info(TAG, "pop currentStackSize:" + deque.size)
        var item: Runnable?
        lock.lock()
        try {
            item = dequePop()
            // The loop re-checks after every wakeup; running is read only while the deque is
            // empty, and a stopped, empty stack breaks out with a null item.
            while (item == null) {
                if (!running) {
                    WLog.info(TAG, "pop loop is quit")
                    break
                }
                // An interrupt thrown here is caught below and turned into emptyRunner.
                notEmpty.await()
                item = dequePop()
            }
            WLog.info(TAG, "pop new runnable:" + item.hashCode())
        } catch (e: Exception) {
            item = emptyRunner
            WLog.info(TAG, "pop err:" + KIMExpUtil.toStackTraceString(e))
        } finally {
            lock.unlock()
        }
        return item
    }

    /**
     * deque.pop throws NoSuchElementException when empty; turning that into null lets pop wait
     * instead.
     */
    private fun dequePop(): Runnable? {
        var item: Runnable?
        try {
            item = deque.pop()
        } catch (e: Exception) {
            item = null
            if (e is NoSuchElementException) {
                WLog.info(TAG, "dequePop is null")
            } else {
                WLog.info(TAG, "dequePop err:" + KIMExpUtil.toStackTraceString(e))
            }
        }
        return item
    }

    class EmptyRunner : Runnable {
        override fun run() {
            WLog.info("EmptyRunner", "栈pop出现未知异常，用空的runner代替")
        }
    }

    companion object {
        private const val TAG = "MsgBlockNodeCheckTaskStack"
    }
}
