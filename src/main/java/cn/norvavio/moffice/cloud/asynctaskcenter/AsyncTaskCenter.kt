/*
 * Runs named tasks on the IO coroutine scope, with at most one task per name, and sends their
 * progress and completion to callbacks. Persistent callbacks from registerCallback stay until they
 * are unregistered. Completion callbacks given with registerTask are dropped after that task
 * completes. On completion, the result is saved, persistent callbacks and then completion
 * callbacks are called, and the task is removed. After that, getTaskProgress returns null.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

import app.persistence.TaskLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

open class AsyncTaskCenter : TaskCenter {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Keyed by task name. registerTask refuses a name that is already here, so a name is free
     * again only after onTaskComplete removes it.
     */
    private val tasks = ConcurrentHashMap<String, AsyncTask2>()
    /**
     * These lists outlive task runs. They shrink only through unregisterCallback, so one callback
     * can hear several runs of the same name.
     */
    private val persistentCallbacks: ConcurrentHashMap<String, CopyOnWriteArrayList<TaskCallback>> =
        ConcurrentHashMap()
    /**
     * One-shot lists. The whole entry for a name is removed after its task completes.
     */
    private val completionCallbacks: ConcurrentHashMap<String, CopyOnWriteArrayList<TaskCallback>> =
        ConcurrentHashMap()
    private val resultStore = TaskResultStore()

    //task锁
    private val taskLock = Any() //lock tasks
    private val persistentLock = Any()

    //completeCallBack lock
    private val completionLock = Any()
    /**
     * This listener is installed on every registered task. A task reporting as cancelled is not
     * passed to onTaskComplete, so it gets no result saved and no completion callbacks.
     */
    private val taskListener = object : TaskListener {
        override fun onComplete(task: AbstractAsyncTask?, result: TaskResult?) {
            if(task?.isCancelled == true) {
                return
            }

            onTaskComplete(task,result)
        }


        override fun onProgress(task: AbstractAsyncTask?, progress: TaskProgress?) {
            onTaskProgress(task,progress)
        }
    }

    /**
     * Creates the list on first use. A callback already in the list (by equals) is not added
     * again.
     */
    private fun addCompletionCallback(taskName: String?, callback: TaskCallback?) {
        if (taskName == null || callback == null) {
            return
        }
        synchronized((completionLock)) {
            if (!completionCallbacks.containsKey(taskName)) {
                completionCallbacks[taskName] = CopyOnWriteArrayList()
            }
            val list = completionCallbacks[taskName]
            if (list != null && !list.contains(callback)) {
                list.add(callback)
            }
        }
    }


    private fun removeTask(taskName: String?) {
        synchronized(taskLock) {
            if (taskName != null) {
                tasks.remove(taskName)
            }
        }
    }

    /**
     * Removes the callback from both kinds of list. An emptied list stays in its map.
     */
    override fun unregisterCallback(taskName: String?, callback: TaskCallback?) {
        TaskLog.logDefault("unRegisterCallback $taskName callback = $callback")
        if (taskName == null || callback == null) {
            return
        }

        synchronized(completionLock) {
            if (completionCallbacks.containsKey(taskName)) {
                completionCallbacks[taskName]?.remove(callback)
            }
        }

        synchronized(persistentLock) {
            if (persistentCallbacks.containsKey(taskName)) {
                persistentCallbacks[taskName]?.remove(callback)
            }
        }
    }


    /**
     * Returns the task's own progress object, not a copy, so later reads see status changes. It
     * returns null for unknown names and once the task has completed and been removed.
     */
    override fun getTaskProgress(taskName: String?): TaskProgress? {
        synchronized(taskLock) {
            if (tasks.containsKey(taskName)) {
                val task = tasks[taskName]
                return task?.progress
            }
        }

        return null
    }

    /**
     * The callback is added before the duplicate check. So registering name A again while A runs
     * starts no second run, but the new callback still gets A's onComplete along with the first
     * one.
     */
    override fun registerTask(task: AbstractAsyncTask?, callback: TaskCallback?) {
        if (task == null) {
            return
        }
        val namedTask = task.namedTask ?: return
        val taskName = namedTask.name
        addCompletionCallback(taskName, callback)
        TaskLog.logDefault("[AsyncTaskCenter] registTask ${namedTask.name}")

        synchronized(taskLock) {
            if (taskName == null || tasks.containsKey(taskName)) {
                TaskLog.logDefault("[AsyncTaskCenter] registTask ${namedTask.name} failed! taskExist ${taskName?.let { tasks[it] }} isCancel = ${taskName?.let { tasks[it] }?.isCancelled}")
                return
            }

            tasks[taskName] = task
            // The listener is set before launch, so the running status from markRunning already
            // reaches the callbacks.
            task.setListener(taskListener)

            // Launching only queues the run on an IO thread, so taskLock is released right away
            // and not held while execute() runs.
            scope.launch {
                TaskLog.logDefault("[AsyncTaskCenter] launchTask ${namedTask.name}")
                task.run()
            }
        }
    }

    /**
     * A callback can be registered before any task with this name exists. It applies to every
     * later run of that name.
     */
    override fun registerCallback(taskName: String?, callback: TaskCallback?) {
        TaskLog.logDefault("registerCallback $taskName callback = $callback")
        if (taskName == null || callback == null) {
            return
        }

        synchronized(persistentLock) {
            if (!persistentCallbacks.containsKey(taskName)) {
                persistentCallbacks[taskName] = CopyOnWriteArrayList()
            }

            val list = persistentCallbacks[taskName]
            if (list != null && !list.contains(callback)) {
                list.add(callback)
            }
        }
    }

    /**
     * Runs on the task's thread. Callbacks are called while their list's lock is held. The task is
     * removed last, so during callbacks getTaskProgress still returns the final status.
     */
    protected fun onTaskComplete(task: AbstractAsyncTask?, taskResult: TaskResult?) {
        val taskName = task?.namedTask?.name

        resultStore.saveResult(taskName, taskResult)

        synchronized(persistentLock) {
            if (persistentCallbacks.containsKey(taskName)) {
                val persistentCallback = persistentCallbacks[taskName]
                persistentCallback?.let {
                    // Iterating a copy keeps a callback that unregisters itself from changing the
                    // list being walked.
                    val copyInvokeCallbacks = ArrayList(it)
                    for (callback in copyInvokeCallbacks) {
                        callback.onComplete(taskResult)
                    }
                }
            }
        }

        synchronized(completionLock) {
            if (completionCallbacks.containsKey(taskName)) {
                val completionCallback = completionCallbacks[taskName]
                completionCallback?.let {
                    val copyInoveCallbacks = ArrayList(it)
                    for (record in copyInoveCallbacks) {
                        record.onComplete(taskResult)
                    }
                }

                // Dropping the entry makes these callbacks one-shot. A later task with the same
                // name needs new ones.
                completionCallbacks.remove(taskName)
            }
        }

        TaskLog.logDefault("[AsyncTaskCenter] do remove Task $taskName")
        removeTask(taskName)
    }

    /**
     * Runs without the locks and iterates the copy-on-write lists directly. An exception from one
     * callback skips the rest of that list, but the other list is still notified.
     */
    protected fun onTaskProgress(task: AbstractAsyncTask?, progress: TaskProgress?) {
        try {
            val taskName = task?.namedTask?.name
            if (persistentCallbacks.containsKey(taskName) == true) {
                val list = persistentCallbacks[taskName]
                if (list != null && list.isNotEmpty()) {
                    for (callback in list) {
                        callback.onProgress(progress)
                    }
                }
            }
        } catch (_: Exception) {
        }

        try {
            val taskName = task?.namedTask?.name
            if (completionCallbacks.containsKey(taskName) == true) {
                val list = completionCallbacks[taskName]
                if (list != null && list.isNotEmpty()) {
                    for (callback in list) {
                        callback.onProgress(progress)
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Connects each task to this center: tasks report their progress and completion here.
     */
    interface TaskListener {
        fun onComplete(task: AbstractAsyncTask?, taskResult: TaskResult?)

        fun onProgress(task: AbstractAsyncTask?, progress: TaskProgress?)
    }
}
