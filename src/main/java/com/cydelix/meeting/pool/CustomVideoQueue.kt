/*
 * Process-wide FIFO of deferred view-initialisation tasks, each tagged with a user id that is used
 * only for logging. addTask queues a task, each pollTask call runs one task, and cancelAll drops
 * every pending task.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil

import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object CustomVideoQueue {
    private const val TAG = "CustomVideoQueue"

    /**
     * 视图初始化队列
     */
    private val videoQueue: Queue<Runnable> = ConcurrentLinkedQueue()
    /**
     * Plain HashMap, so every access goes through synchronized(map).
     */
    private val map: HashMap<Runnable, Long> = HashMap()

    fun addTask(task: Runnable, userId: Long) {
        LogUtil.i(TAG, "user: $userId add task")
        synchronized(map) { map[task] = userId }
        videoQueue.offer(task)
    }

    /**
     * Runs at most one task on the caller's thread and returns whether the queue was non-empty
     * when checked.
     */
    fun pollTask(): Boolean {
        if (!videoQueue.isEmpty()) {
            val task = videoQueue.poll()
            val userId = synchronized(map) { map.remove(task) }
            LogUtil.i(TAG, "poll user $userId task ")
            task?.run()
            return true
        }
        LogUtil.i(TAG, "video queue is empty")
        return false
    }

    fun cancelAll() {
        LogUtil.i(TAG, "clear all task")
        videoQueue.clear()
        synchronized(map) { map.clear() }
    }
}
