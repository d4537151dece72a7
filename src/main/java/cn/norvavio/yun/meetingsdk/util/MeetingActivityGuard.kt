/*
 * Keeps at most one pending close task per meeting activity on the main handler: either a long
 * safety timeout or a short delayed check. Both end in one decision, which is to finish the
 * activity when its fragment back stack is empty. Each public entry point first filters to the two
 * meeting activity classes and moves to the main thread through runOnMain. It then cancels any
 * task already pending for that activity, because starting either kind cancels both kinds. Finally
 * it stores a freshly tokened task in a WeakHashMap and posts it. When a posted Runnable fires, it
 * compares its token with the map entry, so a task that was replaced or cancelled does nothing.
 */
package cn.norvavio.yun.meetingsdk.util

import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingThirdActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 会议 Activity 生命周期守护。
 *
 * 该工具负责两类检查：
 * 1. 安全守护任务：在指定时间后检查会议 Activity 的返回栈，为空时关闭 Activity。
 * 2. 延迟关闭检查：延迟一段时间后再判断是否需要关闭 Activity，统一做日志记录和线程切换。
 *
 * 这里采用单例管理，任务通过 WeakReference 获取 Activity。
 */
class MeetingActivityGuard private constructor() {

    /**
     * 待执行任务的快照信息。
     *
     * @param token 任务唯一标识，用于判断当前回调是否仍然是最新任务。
     * @param activityRef 任务关联的 Activity 弱引用，Activity 回收后可及时失效。
     * @param runnable 实际投递到主线程的 Runnable，便于统一移除 callback。
     * @param source 记录触发来源，方便排查问题。
     */
    data class PendingTask(
        val token: Long,
        val activityRef: WeakReference<FragmentActivity>,
        val runnable: Runnable,
        val source: String
    )

    /** 用于生成任务标识，回调时校验是否仍为最新任务。 */
    private var nextTaskToken = 0L

    /** 安全守护任务，目标是超时后检查是否需要关闭会议 Activity。 */
    private val safetyTasks = WeakHashMap<FragmentActivity, PendingTask>()

    /** 延迟关闭检查任务，目标是稍后再次确认 Fragment 栈状态。 */
    private val checkTasks = WeakHashMap<FragmentActivity, PendingTask>()

    /**
     * The delays are fixed constants: startSafetyGuard only falls back to the first one when no
     * delay is passed, while checkAndFinishIfNeeded always uses the second.
     */
    companion object {
        private const val TAG = "MeetingActivityGuard"
        private const val DEFAULT_DELAY_MS = 15_000L
        private const val CHECK_DELAY_MS = 1_000L

        // Kotlin's default lazy is synchronized, so concurrent first calls still share one
        // instance; @JvmStatic lets Java code reach it through a static getter.
        @JvmStatic
        val instance: MeetingActivityGuard by lazy { MeetingActivityGuard() }

        /**
         * 静态调用入口。
         *
         * @param activity 当前待检查的会议 Activity。
         * @param source 触发来源，便于排查调用链。
         * @return 如果已在当前线程关闭 Activity 则返回 true。
         */
        @JvmStatic
        fun finishIfNoFragment(activity: FragmentActivity, source: String): Boolean {
            // Returns true only when called on the main thread and finish() ran right then; from
            // any other thread it returns false, even if the queued check later finishes the
            // activity.
            return instance.finishIfNoFragmentSafely(activity, source)
        }
    }

    /**
     * Identity hash keeps the log identifier independent of any hashCode override; it is only for
     * logs and is not guaranteed unique.
     */
    private fun activityHash(activity: FragmentActivity): Int = System.identityHashCode(activity)

    /**
     * Increments before returning, so the first token is 1; one counter serves both maps, so
     * safety and check tokens never collide.
     */
    private fun newTaskToken(): Long {
        nextTaskToken += 1
        return nextTaskToken
    }

    /**
     * 确保后续逻辑运行在主线程。
     *
     * @param action 当前要执行的动作名，主要用于日志打印。
     * @param source 触发来源。
     * @param block 真正要执行的逻辑，支持同步执行和扔到 runOnUi 后执行。
     */
    private fun runOnMain(action: String, source: String, block: () -> Unit) {
        // On the main thread the block runs synchronously, so its effects are visible before this
        // returns, and its exceptions land in the outer catch. Otherwise the block is only queued,
        // and the caller continues before it has run.
        try {
            val manager = ThreadManager.getInstance()
            if (manager.isMainThread) {
                block()
            } else {
                // The block runs later on the UI thread, outside the outer try, so it needs its
                // own catch to keep a failure from escaping.
                manager.runOnUi {
                    // runOnUi 中单独捕获异常并记录日志。
                    try {
                        block()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "$action 在主线程执行异常 | 来源=$source, 异常=${e.message}", e)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "$action 切换主线程异常 | 来源=$source, 异常=${e.message}", e)
        }
    }

    /**
     * 取消安全守护任务。没有任务时直接返回。
     */
    private fun cancelSafetyGuardInternal(activity: FragmentActivity, reason: String) {
        try {
            // Removing the map entry is what invalidates the task: even a Runnable that is already
            // running then fails its token lookup and returns.
            val task = safetyTasks.remove(activity) ?: return
            // removeCallbacks matches by Runnable identity, which is why PendingTask keeps the
            // exact instance that was posted.
            ThreadManager.getInstance().mainHandler.removeCallbacks(task.runnable)
            LogUtil.i(
                TAG,
                "已取消安全守护任务 | 原因=$reason, 原来源=${task.source}, 任务标识=${task.token}, Activity标识=${activityHash(
                    activity
                )}"
            )
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "取消安全守护任务内部异常 | 原因=$reason, Activity标识=${activityHash(activity)}, 异常=${e.message}",
                e
            )
        }
    }

    /** 取消延迟关闭检查任务，没有任务时直接返回。 */
    private fun cancelCheckInternal(activity: FragmentActivity, reason: String) {
        try {
            // Same sequence as the safety version: drop the entry first, then unpost the stored
            // Runnable.
            val task = checkTasks.remove(activity) ?: return
            ThreadManager.getInstance().mainHandler.removeCallbacks(task.runnable)
            LogUtil.i(
                TAG,
                "已取消延迟关闭检查 | 原因=$reason, 原来源=${task.source}, 任务标识=${task.token}, Activity标识=${activityHash(
                    activity
                )}"
            )
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "取消延迟关闭检查内部异常 | 原因=$reason, Activity标识=${activityHash(activity)}, 异常=${e.message}",
                e
            )
        }
    }

    /**
     * 判断当前 Activity 是否是我们关心的会议 Activity。
     * 这里只处理 MeetingActivity 和 MeetingThirdActivity。
     */
    private fun isTargetActivity(activity: FragmentActivity, source: String): Boolean {
        // Compares exact classes, so subclasses of either meeting activity are rejected; any
        // exception also counts as not a target.
        return try {
            val activityClass = activity.javaClass
            val supported = activityClass == MeetingActivity::class.java || activityClass == MeetingThirdActivity::class.java
            if (!supported) {
                LogUtil.i(
                    TAG,
                    "当前不是目标会议 Activity，忽略关闭处理 | 来源=$source, Activity类型=${activityClass.name}"
                )
            }
            supported
        } catch (e: Exception) {
            LogUtil.e(TAG, "判断目标会议 Activity 异常 | 来源=$source, 异常=${e.message}", e)
            false
        }
    }

    /**
     * 真正执行 Activity 是否关闭的核心逻辑。
     * 当 Fragment 返回栈为空时关闭会议 Activity，否则保留。
     */
    private fun finishIfNoFragmentInternal(activity: FragmentActivity, source: String): Boolean {
        return try {
            // Checked again here because the posted Runnables call this directly, without going
            // through a public entry point.
            if (!isTargetActivity(activity, source)) {
                return false
            }

            // Any decision run cancels the pending safety timeout, since that timeout exists only
            // to force this same check; the delayed check is cancelled only on the finishing
            // branch.
            cancelSafetyGuardInternal(activity, "执行关闭检查，来源=$source")
            // Skips activities already finishing or destroyed, so finish() is not called twice and
            // the return stays false.
            if (activity.isFinishing || activity.isDestroyed) {
                LogUtil.i("MeetingActivityGuard","Activity 已在关闭或已销毁，不再重复处理 " +          "| 来源=$source, Activity标识=${activityHash(activity)}")
                return false
            }

            // backStackEntryCount counts back-stack entries only; fragments added without
            // addToBackStack do not count, so such an activity still reads 0 and is finished.
            val fragmentCount = activity.supportFragmentManager.backStackEntryCount
            if (fragmentCount == 0) {
                // When reached from the delayed-check Runnable, its entry was already removed, so
                // this cancel finds nothing and returns.
                cancelCheckInternal(activity, "即将关闭 Activity，来源=$source")
                LogUtil.w(
                    TAG,
                    "返回栈为空，关闭 MeetingActivity | 来源=$source, Activity标识=${activityHash(
                        activity
                    )}"
                )
                // For example, a MeetingActivity with 0 entries, not finishing, checked on the
                // main thread: finish() is called and true is returned; with 2 entries it returns
                // false and keeps the activity.
                activity.finish()
                true
            } else {
                LogUtil.i(
                    TAG,
                    "返回栈不为空，保留 MeetingActivity | 来源=$source, 返回栈数量=$fragmentCount, Activity标识=${activityHash(
                        activity
                    )}"
                )
                false
            }
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "检查并关闭 MeetingActivity 异常 | 来源=$source, Activity标识=${activityHash(activity)}, 异常=${e.message}",
                e
            )
            false
        }
    }

    /** 对外安全入口：统一切主线程后再执行关闭判断。 */
    private fun finishIfNoFragmentSafely(activity: FragmentActivity, source: String): Boolean {
        return try {
            // Non-target activities are rejected before any thread switch, so nothing gets queued
            // for them.
            if (!isTargetActivity(activity, source)) {
                return false
            }
            // Only this branch can report a real outcome; the other branch queues the same
            // internal check and returns without waiting for it.
            return if (ThreadManager.getInstance().isMainThread) {
                finishIfNoFragmentInternal(activity, source)
            } else {
                runOnMain("检查是否关闭 Activity", source) {
                    finishIfNoFragmentInternal(activity, source)
                }
                LogUtil.i(
                    TAG,
                    "关闭检查已切换到主线程执行 | 来源=$source, Activity标识=${activityHash(activity)}"
                )
                // False here means the check is pending, not that the activity was kept.
                false
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "请求检查 Activity 是否关闭异常 | 来源=$source, 异常=${e.message}", e)
            false
        }
    }

    /**
     * 取消当前 Activity 关联的所有关闭任务。
     */
    @JvmOverloads
    fun cancelAll(activity: FragmentActivity, reason: String = "") {
        try {
            // The reason string also serves as the source in isTargetActivity's log. @JvmOverloads
            // gives Java callers an overload that omits it and passes an empty reason.
            if (!isTargetActivity(activity, reason)) {
                return
            }
            runOnMain("清理 Activity 关闭任务", reason) {
                try {
                    // Both cancels are no-ops when nothing is pending, so calling this repeatedly
                    // is harmless.
                    cancelSafetyGuardInternal(activity, reason)
                    cancelCheckInternal(activity, reason)
                    LogUtil.i(
                        TAG,
                        "已清理 Activity 的全部关闭任务 | 原因=$reason, Activity标识=${activityHash(activity)}"
                    )
                } catch (e: Exception) {
                    LogUtil.e(
                        TAG,
                        "清理 Activity 关闭任务异常 | 原因=$reason, Activity标识=${activityHash(
                            activity
                        )}, 异常=${e.message}",
                        e
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "请求清理 Activity 关闭任务异常 | 原因=$reason, 异常=${e.message}", e)
        }
    }

    /** 单独取消安全守护任务。 */
    @JvmOverloads
    fun cancelSafetyGuard(activity: FragmentActivity, reason: String = "") {
        try {
            if (!isTargetActivity(activity, reason)) {
                return
            }
            runOnMain("取消安全守护任务", reason) {
                try {
                    // Only the safety timeout is cancelled; a pending delayed check stays posted.
                    cancelSafetyGuardInternal(activity, reason)
                } catch (e: Exception) {
                    LogUtil.e(
                        TAG,
                        "取消安全守护任务异常 | 原因=$reason, Activity标识=${activityHash(
                            activity
                        )}, 异常=${e.message}",
                        e
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "请求取消安全守护任务异常 | 原因=$reason, 异常=${e.message}", e)
        }
    }

    /** 延迟 CHECK_DELAY_MS 后检查返回栈，为空时关闭 Activity。 */
    fun checkAndFinishIfNeeded(activity: FragmentActivity, source: String) {
        try {
            if (!isTargetActivity(activity, source)) {
                return
            }
            runOnMain("启动延迟关闭检查", source) {
                try {
                    // Checked on the main thread inside the block, because the activity may have
                    // started finishing while the block waited in the queue.
                    if (activity.isFinishing || activity.isDestroyed) {
                        LogUtil.i(
                            TAG,
                            "启动延迟关闭检查时 Activity 已在关闭，忽略 | 来源=$source, Activity标识=${activityHash(activity)}"
                        )
                        return@runOnMain
                    }

                    // Cancels the safety timeout and any older check, so after this the new check
                    // is the activity's only pending task.
                    cancelSafetyGuardInternal(activity, "启动延迟关闭检查，来源=$source")
                    cancelCheckInternal(activity, "替换旧的延迟关闭检查，来源=$source")
                    val token = newTaskToken()
                    // The Runnable holds only this weak reference, so a queued check does not keep
                    // a discarded activity alive for the delay.
                    val activityRef = WeakReference(activity)
                    val checkRunnable = Runnable {
                        // 通过 WeakReference 获取 Activity，不直接捕获 Activity。
                        try {
                            val target = activityRef.get()
                            if (target == null) {
                                LogUtil.w(
                                    TAG,
                                    "延迟关闭检查触发时 Activity 已被回收，忽略 | 来源=$source, 任务标识=$token"
                                )
                                return@Runnable
                            }

                            // If check token 5 is replaced by token 6, the map holds 6 and the old
                            // Runnable returns here; after a cancel the entry is null and it also
                            // returns.
                            val currentTask = checkTasks[target]
                            if (currentTask == null || currentTask.token != token) {
                                LogUtil.i(
                                    TAG,
                                    "延迟关闭检查已失效，忽略旧任务 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                        target
                                    )}"
                                )
                                return@Runnable
                            }

                            // The entry is removed before the decision, so the cancel inside
                            // finishIfNoFragmentInternal finds nothing, and a new check started
                            // during it is not removed by this run.
                            checkTasks.remove(target)
                            LogUtil.i(
                                TAG,
                                "开始执行延迟关闭检查 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                    target
                                )}"
                            )
                            // The return value is ignored; the internal check does its own logging
                            // and finishing.
                            finishIfNoFragmentInternal(target, source)
                        } catch (e: Exception) {
                            LogUtil.e(
                                TAG,
                                "执行延迟关闭检查异常 | 来源=$source, 任务标识=$token, 异常=${e.message}",
                                e
                            )
                        }
                    }

                    // Stored before posting, so the Runnable finds its own entry whenever it runs.
                    checkTasks[activity] = PendingTask(token, activityRef, checkRunnable, source)
                    val posted =
                        ThreadManager.getInstance().mainHandler.postDelayed(checkRunnable, CHECK_DELAY_MS)
                    // Handler.postDelayed returns false when the message could not be queued,
                    // usually because the looper is exiting; the entry is dropped so no stale task
                    // remains.
                    if (!posted) {
                        checkTasks.remove(activity)
                        LogUtil.e(
                            TAG,
                            "延迟关闭检查投递失败，已清理任务 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                activity
                            )}"
                        )
                    } else {
                        LogUtil.i(
                            TAG,
                            "已启动延迟关闭检查 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                activity
                            )}, 延迟=${CHECK_DELAY_MS}毫秒"
                        )
                    }
                } catch (e: Exception) {
                    // On any failure the check entry and its callback are removed, so nothing
                    // half-registered is left behind.
                    cancelCheckInternal(activity, "延迟关闭检查投递异常")
                    LogUtil.e(
                        TAG,
                        "启动延迟关闭检查异常 | 来源=$source, 异常=${e.message}",
                        e
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "请求启动延迟关闭检查异常 | 来源=$source, 异常=${e.message}", e)
        }
    }

    /**
     * 为指定 Activity 启动安全守护任务，超时后检查是否需要关闭。
     */
    fun startSafetyGuard(activity: FragmentActivity, source: String, delayMs: Long = DEFAULT_DELAY_MS) {
        // There is no @JvmOverloads here, so Java callers must always pass delayMs; Kotlin callers
        // can omit it and get DEFAULT_DELAY_MS.
        try {
            if (!isTargetActivity(activity, source)) {
                return
            }
            runOnMain("启动安全守护任务", source) {
                try {
                    if (activity.isFinishing || activity.isDestroyed) {
                        LogUtil.i(
                            TAG,
                            "启动安全守护任务时 Activity 已在关闭，忽略 | 来源=$source, Activity标识=${activityHash(activity)}"
                        )
                        return@runOnMain
                    }

                    // A new guard replaces both the old guard and any pending delayed check,
                    // keeping at most one task per activity.
                    cancelSafetyGuardInternal(activity, "启动新的安全守护任务，来源=$source")
                    cancelCheckInternal(activity, "启动新的安全守护任务，来源=$source")
                    val token = newTaskToken()
                    val activityRef = WeakReference(activity)
                    val safetyRunnable = Runnable {
                        // 安全守护任务只负责“超时后再检查一次”，真正是否关闭仍然交给统一检查逻辑处理。
                        try {
                            val target = activityRef.get()
                            if (target == null) {
                                LogUtil.w(
                                    TAG,
                                    "安全守护任务触发时 Activity 已被回收，忽略 | 来源=$source, 任务标识=$token"
                                )
                                return@Runnable
                            }

                            // Same token check as the delayed check, so a replaced or cancelled
                            // guard exits without touching the activity.
                            val currentTask = safetyTasks[target]
                            if (currentTask == null || currentTask.token != token) {
                                LogUtil.i(
                                    TAG,
                                    "安全守护任务已失效，忽略旧任务 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                        target
                                    )}"
                                )
                                return@Runnable
                            }

                            // Removed before the decision, so the cancel at the start of
                            // finishIfNoFragmentInternal finds nothing to do.
                            safetyTasks.remove(target)
                            LogUtil.w(
                                TAG,
                                "安全守护任务超时，检查是否关闭 Activity | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                    target
                                )}"
                            )
                            // The decision gets a fixed source string; the caller's source appears
                            // only in this task's own log lines.
                            finishIfNoFragmentInternal(target, "安全守护任务超时")
                        } catch (e: Exception) {
                            LogUtil.e(
                                TAG,
                                "执行安全守护任务异常 | 来源=$source, 任务标识=$token, 异常=${e.message}",
                                e
                            )
                        }
                    }

                    // Registered before posting, so a Runnable that runs always finds its own
                    // entry.
                    safetyTasks[activity] = PendingTask(token, activityRef, safetyRunnable, source)
                    val posted =
                        ThreadManager.getInstance().mainHandler.postDelayed(safetyRunnable, delayMs)
                    // A failed post leaves no Runnable that could ever clear the entry, so it is
                    // removed here.
                    if (!posted) {
                        safetyTasks.remove(activity)
                        LogUtil.e(
                            TAG,
                            "安全守护任务投递失败，已清理任务 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(
                                activity
                            )}"
                        )
                    } else {
                        LogUtil.i(
                            TAG,
                            "已启动安全守护任务 | 来源=$source, 任务标识=$token, Activity标识=${activityHash(activity)}, 延迟=${delayMs}毫秒"
                        )
                    }
                } catch (e: Exception) {
                    // Clears any entry and callback registered before the exception.
                    cancelSafetyGuardInternal(activity, "安全守护任务投递异常")
                    LogUtil.e(TAG, "启动安全守护任务异常 | 来源=$source, 异常=${e.message}", e)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "请求启动安全守护任务异常 | 来源=$source, 异常=${e.message}", e)
        }
    }

}
