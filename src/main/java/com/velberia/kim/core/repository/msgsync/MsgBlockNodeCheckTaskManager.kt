/*
 * Queues message-chain check tasks on two stacks and runs them on consumer threads: four drain the
 * high-priority stack and two drain the low-priority one. Callers add tasks by seq or by message
 * entities, and a priority above zero selects the high stack. start() sets STARTING and hands
 * thread creation to a single-thread executor; stop() stops both stacks and returns to IDLE. The
 * two calls are serialized through a shared lock and the volatile status. The companion holds
 * process-wide state: the consumers still alive, and a version object refreshed each time the app
 * comes to the foreground, from which getServerTime() reads its timestamp.
 */
package com.velberia.kim.core.repository.msgsync

import androidx.annotation.WorkerThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.ForceFlashVersion
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.velberia.kim.core.utils.concurrent.MarkableThreadPoolExecutor
import com.norvavio.woa.lib.utils.SuccessResult
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

/**
 * 消息链条检查管理器
 * 高优先级栈与低优先级栈分别由各自的消费线程执行
 */
class MsgBlockNodeCheckTaskManager {
    //消息节点检查任务栈管理器
    private val highStack = MsgBlockNodeCheckTaskStack(50)
    /**
     * Tasks with priority zero or below land here; both stacks are built with the same argument,
     * 50.
     */
    private val lowStack = MsgBlockNodeCheckTaskStack(50)

    /**
     * Held by stop() and startConsumers(), so stopping the stacks cannot interleave with creating
     * consumer threads.
     */
    private val lock: ReentrantLock//同步锁
    /**
     * Volatile because start(), stop() and the start executor write it from different threads
     * while isIdle/isStopping read it anywhere.
     */
    @Volatile
    private var status = JobRunnerStatus.IDLE
    /**
     * A single thread, so queued startConsumers calls run one after another, never concurrently.
     */
    private val startExecutor: MarkableThreadPoolExecutor
    private val highStackConsumerCount: Int
    private val lowStackConsumerCount: Int

    init {
        WLog.info(TAG, "MsgBlockNodeCheckTaskManager constructor")
        lock = ReentrantLock()
        val threadManager = KIMThreadManager.getInstance()
        startExecutor = threadManager.createSingleExecutor("MsgBlockNodeCheckTaskManager-StartManager")
        highStackConsumerCount = 4
        lowStackConsumerCount = 2
        scheduleLifecycleRegistration()
        // Stores the current version name only when it changed or none was saved; if both are
        // empty nothing is written.
        val curAppVersionName = SuccessResult.getAppVersionName() ?: ""
        val lastAppVersionName = KIMLoginDataCache.getLastAppVersionName()
        if (lastAppVersionName.isNullOrEmpty() || lastAppVersionName != curAppVersionName) {
            KIMLoginDataCache.setLastAppVersionName(curAppVersionName)
        }
        //版本也不相同，标记最新的版本时间戳
        if (lastAppVersionName != curAppVersionName) {
            // Any change in version name, including a first run where nothing was saved, records
            // the upgrade time in epoch seconds.
            KIMLoginDataCache.setAppVersionUpgradeTs((System.currentTimeMillis() / 1000))
        }

    }

    /**
     * The observer is posted to the main executor because lifecycle observers must be added on the
     * main thread; if that executor is null, no observer is registered.
     */
    private fun scheduleLifecycleRegistration() {
        val mainExecutor = KIMThreadManager.getInstance().mainExecutor
        mainExecutor?.execute { registerLifecycleObserver() }
    }

    /**
     * Falls back to the device clock in seconds when no version was fetched yet or it carries no
     * sysTs.
     */
    fun getServerTime(): Long {
        val version = forceFlashVersion ?: return System.currentTimeMillis() / 1000
        version.sysTs ?: return System.currentTimeMillis() / 1000
        return version.sysTs!!
    }

    val isIdle: Boolean
        get() = status == JobRunnerStatus.IDLE

    val isStopping: Boolean
        get() = status == JobRunnerStatus.STOPPING

    /**
     * 启动
     */
    @WorkerThread
    fun start() {
        WLog.info(TAG, "start startedThreadIds:$startedThreadIds")
        // STARTING is set before submitting so that a stop() arriving first changes it, and
        // startConsumers then skips creating threads.
        status = JobRunnerStatus.STARTING
        // Calling start twice queues two runs; the first sets RUNNING, so the second sees a status
        // other than STARTING and returns without adding threads.
        submitToStartExecutor { startConsumers(this) }
    }

    /**
     * 停止
     */
    fun stop() {
        WLog.info(TAG, "stop startedThreadIds:$startedThreadIds")
        // STOPPING is visible to isStopping while the stacks are being stopped; IDLE is set in
        // finally even if stopping throws.
        status = JobRunnerStatus.STOPPING
        lock.lock()
        try {
            //停止任务队列
            highStack.stop()
            lowStack.stop()
        } catch (e: Exception) {
            WLog.info(TAG, KIMExpUtil.toStackTraceString(e))
        } finally {
            //置为idle状态
            lock.unlock()
            status = JobRunnerStatus.IDLE
        }
    }

    /**
     * An empty list yields Long.MAX_VALUE here and -1 from getMaxMsgSeq.
     */
    private fun getMinMsgSeq(msgEntities: List<MsgEntity>): Long {
        return msgEntities.stream().mapToLong { obj: MsgEntity -> obj.seq }.min().orElse(Long.MAX_VALUE)
    }

    private fun getMaxMsgSeq(msgEntities: List<MsgEntity>): Long {
        return msgEntities.stream().mapToLong { obj: MsgEntity -> obj.seq }.max().orElse(-1)
    }

    /**
     * For seqs [5, 9, 7], reverse picks 5 and forward picks 9.
     */
    private fun pickSeq(reverse: Boolean, entities: List<MsgEntity>): Long {
        return if (reverse) getMinMsgSeq(entities) else getMaxMsgSeq(entities)
    }

    private fun submitToStartExecutor(task: Runnable) {
        // Wrapped so an exception is logged instead of ending the start executor's thread.
        startExecutor.execute { runTaskSafely(task) }
    }

    /**
     * 生产任务
     *
     * @param assumerId
     * @param chatId
     * @param limit
     * @param seqId    消息对象id，以该id为起始点，往前查询或者往后查询
     * @param reverse  是否反向拉取
     * @param priority 优先级
     */
    @WorkerThread
    fun addTaskBySeq(
        assumerId: String,
        chatId: String,
        limit: Int,
        seqId: Long,
        reverse: Boolean,
        priority: Int,
        listener: MsgNodeCheckTaskListener,
    ) {
        val task = MsgBlockNodeCheckTaskRunner.createFromSeq(assumerId, chatId, limit, seqId, reverse, listener)
        WLog.info(TAG, "addTask by seq startedThreadIds:$startedThreadIds")
        // Strictly greater than zero; zero and negative priorities both go to the low stack.
        if (priority > 0) {
            highStack.put(task)
        } else {
            lowStack.put(task)
        }

    }


    /**
     * 消息节点检测是否已存在本地
     *
     * @param assumerId             检测者id
     * @param chatId                会话id
     * @param msgEntitys            待检测的消息
     * @param limit                 拉取条数
     * @param checkByFirstPage      首次进入
     * @param priority              大于0 加入高优先级栈，否则加入低优先级栈
     */
    @WorkerThread
    fun addTaskByMsgEntities(
        assumerId: String,
        chatId: String,
        msgEntitys: List<MsgEntity>,
        limit: Int,
        checkByFirstPage: Boolean,
        priority: Int,
        reverse: Boolean,
        listener: MsgNodeCheckTaskListener,
    ) {
        val filterMsgEntity: MutableList<MsgEntity> = ArrayList()
        for (msgEntity in msgEntitys) {
            // Only entities with pos above zero are checked directly; the rest are dropped from
            // the entity-based task.
            if (msgEntity.pos > 0) {
                filterMsgEntity.add(msgEntity)
            }
        }
        // The fallback seq is taken from the unfiltered list, and checkByFirstPage is not passed
        // on; an empty input list gives seq Long.MAX_VALUE (reverse) or -1.
        if (filterMsgEntity.isEmpty()) {
            WLog.info(
                TAG, "addTask filterMsgEntity is empty, turn to use seq"
            )
            //没有符合要求，本地兜底拉取
            addTaskBySeq(
                assumerId, chatId, limit, pickSeq(reverse, msgEntitys), reverse, priority, listener
            )
            return;
        }
        //当前存在消息
        WLog.d(TAG, "addTask:$chatId")
        // Built from the filtered entities only, so its contents can differ from msgEntitys.
        val task: Runnable = MsgBlockNodeCheckTaskRunner.createFromEntities(
            assumerId, chatId, filterMsgEntity, limit, checkByFirstPage, reverse, listener
        )
        WLog.info(TAG, "addTask by msgEntitys startedThreadIds:$startedThreadIds")
        if (priority > 0) {
            highStack.put(task)
        } else {
            lowStack.put(task)
        }
    }

    /**
     * Values move IDLE → STARTING → RUNNING on start, and STOPPING → IDLE on stop.
     */
    object JobRunnerStatus {
        const val IDLE = 0
        const val STOPPING = 1
        const val STARTING = 2
        const val RUNNING = 3
    }

    /**
     * task task消费者
     */
    class Consumer(private val stack: MsgBlockNodeCheckTaskStack, private val threadName: String) :
        Thread() {
        override fun run() {
            // Registered in the shared list while alive, so log lines printing startedThreadIds
            // show the running consumers.
            startedThreadIds.add(this)
            WLog.info(TAG, "$threadName Start id:$id")
            // The loop ends on interruption or when pop returns null; a task that throws is logged
            // and the thread moves on to the next pop.
            while (!isInterrupted) {
                try {
                    val task = stack.pop()
                    if (task != null) {
                        task.run()
                        WLog.d(TAG, "$threadName task finish thread id:$id")
                    } else {
                        //没有任务，退出循环
                        break
                    }
                } catch (e: Exception) {
                    WLog.info(TAG, "Consumer task error thread id:" + id + KIMExpUtil.toStackTraceString(e))
                }
            }
            WLog.info(TAG, "$threadName Stop id:$id")
            // Removed on every normal exit path, whether the loop broke on null or ended by
            // interruption.
            startedThreadIds.remove(this)
        }

        override fun toString(): String {
            // Used when startedThreadIds is logged, giving name, thread id and thread state per
            // consumer.
            return "$threadName:$id:$state"
        }
    }

    companion object {
        private const val TAG = "MsgBlockNodeCheckTaskManager"

        private fun startConsumers(taskProducer: MsgBlockNodeCheckTaskManager) {
            taskProducer.lock.lock()
            try {
                // Re-checked under the lock because stop() or an earlier queued start may have
                // changed status since start() set it.
                if (taskProducer.status != JobRunnerStatus.STARTING) {
                    WLog.info("MsgBlockNodeCheckTaskManager", "consumer start skipped, status:${taskProducer.status}")
                    return
                }
                //启动高优先级任务消耗线程
                for (i in 0..<taskProducer.highStackConsumerCount) {
                    Consumer(taskProducer.highStack, "highStackTaskConsumer-$i").start()
                }
                //启动低优先级任务消耗线程
                for (i in 0..<taskProducer.lowStackConsumerCount) {
                    Consumer(taskProducer.lowStack, "lowStackTaskConsumer-$i").start()
                }
                // Set only after all six threads were started, while still holding the lock.
                taskProducer.status = JobRunnerStatus.RUNNING
            } finally {
                taskProducer.lock.unlock()
            }
            WLog.info("MsgBlockNodeCheckTaskManager", "consumer thread start finish")
        }

        /**
         * Written by the foreground refresh on a cached-executor thread and read by getServerTime
         * from any thread.
         */
        @Volatile
        var forceFlashVersion: ForceFlashVersion? = null
            private set
        /**
         * Copy-on-write, so consumers can add and remove themselves while other threads iterate it
         * for logging.
         */
        val startedThreadIds = CopyOnWriteArrayList<Consumer>()
        private fun registerLifecycleObserver() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    WLog.info("MsgBlockNodeCheckTaskManager", "AppLifecycleObserver onForeground")
                    val cachedExecutor = KIMThreadManager.getInstance().cachedExecutor
                    // Runs on every move to the foreground; if the cached executor is null the
                    // refresh is skipped.
                    cachedExecutor?.execute(this::refreshForceFlashVersion)
                }

                override fun onStop(owner: LifecycleOwner) {
                    WLog.info("MsgBlockNodeCheckTaskManager", "AppLifecycleObserver onBackground")
                }

                private fun refreshForceFlashVersion() {
                    KIMDependencies.getChatRepository().syncBoxList("")
                    val version = KIMRequestService.getInstance().forceFlashVersion
                    // A null result keeps the previously fetched version rather than clearing it.
                    if (version != null) {
                        forceFlashVersion = version
                        WLog.d(
                            "MsgBlockNodeCheckTaskManager",
                            "mAppStatusCallback forceFlashVersion " + KIMJsonUtil.toJson(forceFlashVersion)
                        )
                    }
                }
            })
        }

        private fun runTaskSafely(task: Runnable) {
            // Only Exception is caught; Errors still propagate to the executor.
            try {
                task.run()
            } catch (e: Exception) {
                WLog.info("MsgBlockNodeCheckTaskManager", "runOnExecutor err:" + KIMExpUtil.toStackTraceString(e))
            }
        }
    }
}
