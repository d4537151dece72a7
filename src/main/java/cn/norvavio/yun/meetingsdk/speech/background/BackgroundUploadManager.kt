/*
 * Uploads directories of numbered mp3 chunk files to the shorthands HTTP API in the background,
 * one directory at a time, and keeps a cached list of record metadata for a single change
 * listener. start waits for account info and deletes directories flagged for deletion, removing
 * the server record first when it has an id. It then queues the upload-failed directories plus any
 * given ones, oldest first, and walks them through uploadNextDirectory. Each directory passes
 * through five chained callback steps: get or create a shorthand id, create or resume a multipart
 * task, upload chunks, commit, then import. Progress lives in each directory's MetaInfo on disk
 * and is reread at every step, so a later run picks up where an earlier one stopped. A
 * single-thread executor serializes queue work, while isRunning, isStopped, pendingDirs and
 * currentDirIndex are shared with the main-thread delayed start and the public control methods.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.app.UserAccountManager
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsCreateBean
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import cn.norvavio.yun.meetingsdk.speech.offline.PcmUpload
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Process-wide singleton reached through getInstance. The private constructor keeps callers from
 * building their own, except for the fallback instance that getInstance returns when construction
 * fails. All queue and metadata state lives on this one object, so start, startWarp, retryUpload
 * and stop all act on the same queue.
 */
class BackgroundUploadManager private constructor() {
    companion object {
        private const val TAG = "BackgroundUploadManager"
        const val MAX_UPLOAD_COUNT = 3
        const val MAX_RETRY_COUNT = 1

        @Volatile
        private var instance: BackgroundUploadManager? = null

        /**
         * Double-checked locking: the unsynchronized read of the volatile instance is the fast
         * path. The second null check inside synchronized(this) keeps two threads that both saw
         * null from each creating and storing an instance. The fallback object built in the catch
         * is not stored, so it shares no queue or listener with later callers.
         */
        fun getInstance(): BackgroundUploadManager {
            return try {
                instance ?: synchronized(this) {
                    instance ?: BackgroundUploadManager().also { instance = it }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error creating BackgroundUploadManager instance: ${e.message}", e)
                // 如果创建实例失败，返回一个新的实例
                BackgroundUploadManager()
            }
        }
    }

    /**
     * One worker thread named BackgroundUpload-Worker runs every queued task in submission order.
     * Directory setup, each directory's upload and each chunk loop run here, so two directories
     * are never uploading at once. A task submitted from inside another task waits until the
     * current one returns.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "BackgroundUpload-Worker")
    }

    /**
     * True from a successful start until the queue is exhausted, an error ends the run, or stop is
     * called. start uses compareAndSet on it, so a second start while a run is active does
     * nothing. startWarp and retryUpload check it to decide between appending to the live queue
     * and starting a new run.
     */
    internal val isRunning = AtomicBoolean(false)
    /**
     * Set only by stop and cleared by start. The delete chain, uploadNextDirectory and the chunk
     * loop in uploadPcm poll it between units of work, so stopping takes effect after the chunk or
     * request in flight, not in the middle of one.
     */
    internal val isStopped = AtomicBoolean(false)

    /**
     * Position in pendingDirs of the directory being uploaded; reset to 0 when a queue is built
     * and by stop. Every outcome of a directory (success, failure or skip) advances it by one
     * before uploadNextDirectory is called again.
     */
    @Volatile
    internal var currentDirIndex = 0

    /**
     * The upload queue for the current run. start and stop replace it wholesale, and startWarp and
     * retryUpload append to it while a run is active. Because uploadNextDirectory compares
     * currentDirIndex with the size on each call, entries appended mid-run are still reached.
     */
    @Volatile
    internal var pendingDirs: MutableList<File> = mutableListOf()

    /**
     * In-memory copy of every record's MetaInfo, handed to uploadListener on each change.
     * reloadAllRecordMeta rebuilds it from disk, and updateAllMetaData and deleteAllMetaData patch
     * it in place; all three are synchronized on this instance.
     */
    @Volatile
    internal var allRecordMeta: MutableList<MetaInfo> = mutableListOf()

    // 用于跟踪恢复状态的标志
    private val isResuming = AtomicBoolean(false)

    // 主线程Handler，用于延迟操作
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The most recent delayed start posted by startDelay, kept so the next startDelay or stop can
     * remove it from mainHandler before it fires.
     */
    private var startTask: StartTask? = null;

    /**
     * Single receiver of the cached metadata list. It is set by getAllRecordMeta, cleared by
     * removeUploadFile, and notified only while non-null.
     */
    private var uploadListener: IUploadFileChange? = null

    /**
     * Keeps the listener object passed to getAccountInfo2 referenced for the run; start replaces
     * it on each successful start.
     */
    private var accountListener: UserAccountManager.UserAccountFinishListener? = null

    /**
     * Application context captured by start, so no Activity is held. The upload chain reads it
     * later for deletion, and release clears it.
     */
    private var currentContext: Context? = null

    /**
     * 启动后台上传
     * @param context 上下文
     * @param uploadFiles 上传的文件
     */
    fun start(context: Context?, uploadFiles: List<File>? = null) {
        // Entry point for a run, and nothing here uploads synchronously. This method only claims
        // the running flag and asks UserAccountManager for account info. The queue is built and
        // walked later on the worker thread, once the account listener fires. When context is null
        // it returns before touching isRunning, so a later call can still start.
        try {
            LogUtil.d(TAG, "start: isRunning=${isRunning.get()}  uploadFiles size = " + (uploadFiles?.size ?: 0))
            if (context == null) {
                LogUtil.e(TAG, "context == null")
                return
            }
            // Atomically flips false to true: the caller that wins owns the run, and every other
            // caller logs and returns. Every early exit after this point must set isRunning back
            // to false, as the ctx-null branch and the catch blocks do, or no later start could
            // succeed.
            if (!isRunning.compareAndSet(false, true)) {
                LogUtil.w(TAG, "start:BackgroundUploadManager is already running")
                return
            }
            currentContext = context.applicationContext
            // Clearing isStopped here is what lets a run begin after a stop; without it the delete
            // chain and uploadNextDirectory would return immediately.
            isStopped.set(false)
            isResuming.set(false) // 重置恢复状态
            // Runs when UserAccountManager reports that account loading finished. The work is
            // handed to the executor, so the deletes and the queue walk happen on the worker
            // thread whichever thread delivers this callback.
            accountListener = UserAccountManager.UserAccountFinishListener {
                LogUtil.d(TAG, "start:UserAccountManager finish userId = ${MeetingSDKApp.getInstance().wpsUserIdLong}")
                executor.execute {
                    try {
                        // Read into a local because release may set currentContext to null between
                        // start and this task running.
                        val ctx = currentContext
                        if (ctx == null) {
                            LogUtil.e(TAG, "start: Context is null, stopping upload")
                            isRunning.set(false)
                            return@execute
                        }

                        // 处理待删除的目录
                        processPendingDeletes(ctx) {
                            // 只获取上传失败的目录
                            pendingDirs = PcmFileUtil.getUploadFailDirs(ctx).toMutableList()

                            // 合并新的上传文件目录，去重
                            uploadFiles?.forEach {
                                // Deduplicates by File.equals, which compares paths, so a
                                // directory reported both by getUploadFailDirs and in uploadFiles
                                // is queued once. Example: fail dirs [A, B] plus uploadFiles [B,
                                // C] gives [A, B, C].
                                if (!pendingDirs.contains(it)) {
                                    pendingDirs.add(it)
                                }
                            }

                            // Oldest directory first by last-modified time: with A modified at
                            // 100, B at 300 and C at 200, the queue becomes [A, C, B]. Directories
                            // whose time cannot be read get 0 from File.lastModified and so go to
                            // the front.
                            pendingDirs.sortBy {
                                it.lastModified()
                            }

                            LogUtil.d(TAG, "start: pendingDirs size = ${pendingDirs.size}")

                            // 开始上传第一个目录
                            currentDirIndex = 0
                            // Starts the walk. Each finished directory's callback increments
                            // currentDirIndex and calls this again, until the index passes the
                            // end.
                            uploadNextDirectory()
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in background upload: ${e.message}", e)
                        isRunning.set(false)
                    }
                }
                // Runs after the executor task is queued, not after it finishes, so the listener
                // is unregistered as soon as it has fired once.
                UserAccountManager.getInstance().removeFinishListener()
            }
            // Hands the listener to UserAccountManager; the run proceeds only if and when that
            // listener is called.
            UserAccountManager.getInstance().getAccountInfo2(accountListener)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error starting BackgroundUploadManager: ${e.message}", e)
            isRunning.set(false)
        }
    }


    /**
     * 延迟启动上传任务
     * @param file 要上传的文件
     * @param form 来源标识
     * @param delayMillis 延迟时间（毫秒）
     */
    fun startDelay(file: File?, form: String, delayMillis: Long) {
        // Debounces starts: each call cancels the pending StartTask and posts a new one, so only
        // the last call within the delay window runs. Example: calls at 0 ms and 300 ms with
        // delayMillis 1000 give a single startWarp at about 1300 ms, carrying the second call's
        // file and form.
        try {
            LogUtil.d(TAG, "startDelay: delayMillis=$delayMillis  form=$form")
            // 先取消之前的任务
            startTask?.let {
                mainHandler.removeCallbacks(it)
            }
            // 创建新任务
            val task = StartTask(file, form)
            // Stored before posting so that a stop arriving in between can still find and remove
            // it.
            startTask = task
            // 延迟执行
            mainHandler.postDelayed(task, delayMillis)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in startDelay: ${e.message}", e)
        }
    }

    /**
     * Runnable posted on the main looper by startDelay. It captures the file and source label at
     * posting time. When run, it goes back through getInstance, so it acts on the current
     * singleton, and it passes the application context from AppUtil.
     */
    class StartTask(curFile: File?, curFrom: String) : Runnable {
        private val file: File? = curFile
        private val from = curFrom
        override fun run() {
            LogUtil.d(TAG, "StartTask run: file=${file?.name}  from=$from")
            getInstance().startWarp(AppUtil.getApp(), file, from)
        }
    }

    /**
     * 启动上传
     * @param context 上下文
     * @param file 要上传的文件 , 为null时，表示上传所有文件
     * @param from 来源标识，用于日志
     */
    @Synchronized
    fun startWarp(context: Context?, file: File?, from: String = "") {
        // The @Synchronized lock covers only submitting the task. The decision below runs later on
        // the worker thread, so it sees isRunning and pendingDirs as they are when the task is
        // dequeued, after any earlier queued work.
        LogUtil.d(TAG, "startWarp call")
        executor.execute {
            try {
                LogUtil.d(TAG, "startWarp executor | isRunning = ${isRunning.get()} from = $from")
                // A run is active: the file is appended only if it exists, is not already queued
                // and PcmFileUtil.isPendingUploadFile accepts it. A null file skips straight to
                // refreshing the cached list.
                if (isRunning.get()) {
                    file?.let {
                        if (file.exists()) {
                            if (pendingDirs.contains(file)) {
                                LogUtil.d(TAG, "startWarp executor | pendingDirs already contains ${file.name}")
                            } else {
                                val isPending = PcmFileUtil.isPendingUploadFile(file)
                                LogUtil.d(TAG, "startWarp executor | isPending = $isPending")
                                if (isPending) {
                                    LogUtil.d(TAG, "startWarp executor | add pending dir = ${file.name}")
                                    pendingDirs.add(it)
                                }
                            }
                        }
                    }
                    // Refreshes the cached list from disk whether or not the file was queued, so
                    // the listener still sees the new record.
                    context?.let { ctx -> reloadAllRecordMeta(ctx) }
                } else {
                    // The queue is built from getUploadFailDirs plus this file.
                    start(context, listOfNotNull(file))
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error in startWarp executor: ${e.message}", e)
            }
        }
    }

    /**
     * 处理待删除的目录
     * @param context 上下文
     * @param onComplete 完成回调
     */
    private fun processPendingDeletes(context: Context, onComplete: () -> Unit) {
        // First stage of every run. When nothing is flagged for deletion, onComplete runs right
        // away on the current thread; otherwise the directories are deleted one after another and
        // onComplete runs after the last one.
        try {
            val dirsToDelete = PcmFileUtil.getPendingDeleteDirs(context)
            if (dirsToDelete.isNullOrEmpty()) {
                LogUtil.d(TAG, "processPendingDeletes | no dirs to delete")
                onComplete()
                return
            }

            LogUtil.d(TAG, "processPendingDeletes | found ${dirsToDelete.size} dirs to delete")
            deleteNextDirectory(dirsToDelete, 0, onComplete)
        } catch (e: Exception) {
            LogUtil.e(TAG, "processPendingDeletes | exception: ${e.message}", e)
            // onComplete is still called after a failure so that a run never stalls before its
            // queue is built. The inner try keeps an exception from onComplete from escaping this
            // method.
            try {
                onComplete()
            } catch (e2: Exception) {
                LogUtil.e(TAG, "processPendingDeletes | onComplete exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 删除下一个目录
     * @param dirs 要删除的目录列表
     * @param index 当前索引
     * @param onComplete 完成回调
     */
    internal fun deleteNextDirectory(dirs: List<File>, index: Int, onComplete: () -> Unit) {
        // Deletes dirs[index] and recurses with index + 1. It ends in one onComplete call: when
        // the index passes the end, when isStopped is set, or from the catch. Missing directories
        // are skipped without touching the cached list.
        try {
            if (isStopped.get() || index >= dirs.size) {
                onComplete()
                return
            }
            val dir = dirs[index]
            if (!dir.exists()) {
                deleteNextDirectory(dirs, index + 1, onComplete)
                return
            }
            val meta = PcmFileUtil.readMeta(dir)
            if (meta != null) {
                if (meta.shorthandId > 0) {
                    // A directory with a server record has that record deleted first. The local
                    // directory and cached entry are removed whatever the server answers, since
                    // success is only logged. The continuation is posted to the executor so the
                    // rest of the chain returns to the worker thread.
                    deleteShorthand(meta.shorthandId) { success ->
                        executor.execute {
                            LogUtil.d(TAG, "deleteNextDirectory | deleteShorthand result=$success, shorthandId=" + meta.shorthandId)
                            PcmFileUtil.deleteDir(dir)
                            deleteAllMetaData(meta.shorthandId, meta.title ?: "")
                            deleteNextDirectory(dirs, index + 1, onComplete)
                        }
                    }
                } else {
                    // No server record (id 0 or less): delete locally and continue at once,
                    // without any request.
                    PcmFileUtil.deleteDir(dir)
                    deleteAllMetaData(meta.shorthandId, meta.title ?: "")
                    deleteNextDirectory(dirs, index + 1, onComplete)
                }
            } else {
                PcmFileUtil.deleteDir(dir)
                // With id 0, deleteAllMetaData falls back to comparing titles.
                deleteAllMetaData(0, "")
                deleteNextDirectory(dirs, index + 1, onComplete)
            }
        } catch (e: Exception) {
            // Any exception ends the whole delete chain and jumps to onComplete, so the remaining
            // directories wait for a later run.
            LogUtil.e(TAG, "deleteNextDirectory | exception: ${e.message}", e)
            try {
                onComplete()
            } catch (e2: Exception) {
                LogUtil.e(TAG, "deleteNextDirectory | onComplete exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 开始上传下一个目录
     */
    internal fun uploadNextDirectory() {
        // Drives the queue one directory at a time. It runs on whichever thread calls it: the
        // worker at the start, later whichever thread delivers uploadDirectory's callback. It
        // calls itself for skipped or finished directories, so the queue is walked without a loop.
        try {
            if (isStopped.get()) {
                LogUtil.d(TAG, "Upload stopped")
                return
            }

            // End of the queue. Only here does a normal run end and clear isRunning, after
            // optionally deleting already-uploaded directories.
            if (currentDirIndex >= pendingDirs.size) {
                LogUtil.d(TAG, "All directories uploaded finish")
                // 删除所有已上传的文件夹
                val autoDeleteType = MeetingSDKApp.getInstance().recordAutoDelete
                LogUtil.d(TAG, "autoDeleteType = $autoDeleteType")
                // Uploaded directories are removed only when recordAutoDelete equals 2; any other
                // value keeps them on disk.
                if(autoDeleteType == 2) {
                    currentContext?.let {
                        LogUtil.d(TAG, "Auto deleting all uploaded directories")
                        PcmFileUtil.deleteUploadedDirs(it)
                    } ?: run {
                        LogUtil.e(TAG, "Context is null, cannot delete uploaded directories")
                    }
                }
                isRunning.set(false)
                return
            }

            val currentDir = pendingDirs[currentDirIndex]
            // A directory deleted while queued is skipped, not treated as a failure.
            if (!currentDir.exists()) {
                LogUtil.e(TAG, "Directory does not exist, skipping")
                currentDirIndex++
                uploadNextDirectory()
                return
            }

            // 检查目录meta，如果还是isNotSave，则跳过
            val meta = PcmFileUtil.readMeta(currentDir)
            // A directory whose meta cannot be read is skipped the same way.
            if (meta == null) {
                LogUtil.e(TAG, "meta is null skipping")
                currentDirIndex++
                uploadNextDirectory()
                return
            }
            
            // 如果是isNotSave，跳过等待下一次启动再处理
            if (meta.isNotSave) {
                // Left for a later run: isNotSave stays set and the directory is not uploaded now.
                LogUtil.d(TAG, "uploadNextDirectory | isNotSave=true, skip ${currentDir.name}")
                currentDirIndex++
                uploadNextDirectory()
                return
            }
            
            // Clears the failure flag and persists it before uploading, then refreshes the cached
            // entry so the listener sees the directory as being retried.
            meta.isUploadFail = false
            PcmFileUtil.writeMeta(currentDir, meta)
            
            updateAllMetaData(currentDir)
            LogUtil.d(TAG, "Starting upload for directory: ${currentDir.name}")
            // The queue moves on the same way whether the upload succeeded or failed; the two
            // outcomes differ only in the log line. A failed directory is not retried within this
            // run.
            uploadDirectory(currentDir) { success ->
                if (success) {
                    LogUtil.d(TAG, "Directory ${currentDir.name} uploaded successfully")
                    // 上传成功，移动到下一个目录
                    currentDirIndex++
                    uploadNextDirectory()
                } else {
                    LogUtil.d(TAG, "Directory ${currentDir.name} upload failed, will retry later")
                    // 上传失败，稍后会重试，移动到下一个目录
                    currentDirIndex++
                    uploadNextDirectory()
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in uploadNextDirectory: ${e.message}", e)
            // An exception here clears isRunning without advancing, so the rest of the queue waits
            // for the next start.
            isRunning.set(false)
        }
    }

    /**
     * 上传整个目录
     */
    private fun uploadDirectory(dir: File, callback: (Boolean) -> Unit) {
        // Moves the directory's work onto the executor. callback receives false on any exception,
        // including a rejected submission after release shut the executor down. Exceptions thrown
        // by callback itself are logged and swallowed.
        try {
            executor.execute {
                try {
                    val pcmName = dir.name
                    LogUtil.d(TAG, "uploadDirectory: ${pcmName}")
                    executeUploadSteps(dir, pcmName, callback)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error uploading directory ${dir.name}: ${e.message}", e)
                    try {
                        callback(false)
                    } catch (e2: Exception) {
                        LogUtil.e(TAG, "Error in uploadDirectory callback: ${e2.message}", e2)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error submitting uploadDirectory task: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in uploadDirectory outer callback: ${e2.message}", e2)
            }
        }
    }

    /**
     * 开始上传流程
     */
    private fun executeUploadSteps(dir: File, name: String, callback: (Boolean) -> Unit) {
        // Chains the five steps, each starting only from the previous step's callback. The final
        // callback gets true only when import succeeds. A failed step stops the chain and reports
        // false. Work already done stays recorded in meta, so the next attempt resumes from it.
        try {
            executeStep1_GetShortHandId(dir, name) { shorthandId ->
                if (shorthandId <= 0) {
                    // Zero or negative means no usable shorthand id. This includes an unreadable
                    // meta, which step 1 reports as 0.
                    LogUtil.e(TAG, "Failed to get shorthand ID")
                    callback(false)
                    return@executeStep1_GetShortHandId
                }

                // Zero is a valid upload index here (a new task holds no parts). Only a negative
                // value means creating the upload task failed.
                executeStep2_CreateUploadTask(dir, shorthandId) { partSequence ->
                    if (partSequence < 0) {
                        LogUtil.e(TAG, "Failed to create upload task")
                        callback(false)
                        return@executeStep2_CreateUploadTask
                    }

                    executeStep3_UploadPcm(dir, shorthandId, partSequence) { res ->
                        if (res) {
                            LogUtil.d(TAG, "uploadPcm success")
                            // Meta is reread because uploadPcm and the earlier steps wrote new
                            // values to disk, so any copy read before the upload would be stale.
                            val meta = PcmFileUtil.readMeta(dir)
                            if (meta == null) {
                                LogUtil.e(TAG, "executeUploadSteps | meta is null return")
                                callback(false)
                                return@executeStep3_UploadPcm
                            }
                            // 检查是否需要commit
                            if (meta.isCommit) {
                                // Already committed on an earlier attempt, so go straight to
                                // import.
                                executeStep5_ImportFile(dir, shorthandId) { commitImportSuccess ->
                                    if (commitImportSuccess) {
                                        LogUtil.d(TAG, "ImportFile success")
                                        callback(true)
                                    } else {
                                        LogUtil.e(TAG, "ImportFile failed")
                                        callback(false)
                                    }
                                }
                            } else {
                                LogUtil.d(TAG, "already commit")
                                // Not yet committed: commit first, and import only if the commit
                                // succeeds.
                                executeStep4_CommitFile(dir, shorthandId) { commitSuccess ->
                                    if (commitSuccess) {
                                        LogUtil.d(TAG, "CommitFile success")
                                        executeStep5_ImportFile(dir, shorthandId) { commitImportSuccess ->
                                            if (commitImportSuccess) {
                                                LogUtil.d(TAG, "ImportFile success")
                                                callback(true)
                                            } else {
                                                LogUtil.e(TAG, "ImportFile failed")
                                                callback(false)
                                            }
                                        }
                                    } else {
                                        LogUtil.e(TAG, "CommitFile failed")
                                        callback(false)
                                    }
                                }
                            }

                        } else {
                            LogUtil.e(TAG, "uploadPcm failed")
                            callback(false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeUploadSteps: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in executeUploadSteps callback: ${e2.message}", e2)
            }
        }
    }

    /**
     * 第一步：获取ShortHandID
     */
    private fun executeStep1_GetShortHandId(dir: File, name: String, callback: (Long) -> Unit) {
        // Step 1. Turns a missing meta or any exception into id 0, which executeUploadSteps treats
        // as failure. The directory name doubles as the title sent when a new shorthand is
        // created.
        try {
            val meta = PcmFileUtil.readMeta(dir)
            if (meta == null) {
                LogUtil.e(TAG, "executeStep1_GetShortHandId | meta is null return")
                callback(0)
                return
            }

            getShortHandlerId(name, dir, meta) { shorthandId ->
                callback(shorthandId)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep1_GetShortHandId: ${e.message}", e)
            try {
                callback(0)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in executeStep1_GetShortHandId callback exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 第二步：创建上传任务
     */
    internal fun executeStep2_CreateUploadTask(dir: File, shortHandId: Long, callback: (Long) -> Unit) {
        // Step 2. Reports -1 for a missing meta or any exception; any value from 0 up is the part
        // sequence to resume from.
        try {
            val meta = PcmFileUtil.readMeta(dir)
            if (meta == null) {
                LogUtil.e(TAG, "executeStep2_CreateUploadTask | meta is null return")
                callback(-1)
                return
            }

            createUploadTask(shortHandId, dir, meta) { partSequence ->
                callback(partSequence)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep2_CreateUploadTask: ${e.message}", e)
            try {
                callback(-1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in executeStep2_CreateUploadTask callback exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 第三步：上传PCM数据
     */
    internal fun executeStep3_UploadPcm(dir: File, shortHandId: Long, partSequence: Long, callback: (Boolean) -> Unit) {
        // Step 3. Rereads meta and forwards uploadPcm's boolean result unchanged.
        try {
            val meta = PcmFileUtil.readMeta(dir)
            if (meta == null) {
                LogUtil.e(TAG, "executeStep3_UploadPcm | meta is null return")
                callback(false)
                return
            }

            uploadPcm(shortHandId, partSequence, dir, meta) { success ->
                callback(success)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep3_UploadPcm: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in executeStep3_UploadPcm callback exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 第四步：提交文件
     */
    internal fun executeStep4_CommitFile(dir: File, shortHandId: Long, callback: (Boolean) -> Unit) {
        // Step 4. Maps commitFile's integer result to a boolean: 0 is success, anything else is
        // failure.
        try {
            val meta = PcmFileUtil.readMeta(dir)
            if (meta == null) {
                LogUtil.e(TAG, "executeStep4_CommitFile | meta is null return")
                callback(false)
                return
            }
            
            // The commit request reports meta.chunkCount as total_parts_count and meta.size as
            // total_parts_size.
            commitFile(shortHandId, dir, meta, meta.chunkCount, meta.size) { res ->
                callback(res == 0)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep4_CommitFile: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in executeStep4_CommitFile callback exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 第五步：导入文件
     */
    internal fun executeStep5_ImportFile(dir: File, shortHandId: Long, callback: (Boolean) -> Unit) {
        // Step 5. Maps importFile's 0 to true; any other result, a missing meta or an exception
        // gives false.
        try {
            val meta = PcmFileUtil.readMeta(dir)
            if (meta == null) {
                LogUtil.e(TAG, "executeStep5_ImportFile | meta is null return")
                callback(false)
                return
            }

            importFile(shortHandId, dir, meta) { res ->
                callback(res == 0)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep5_ImportFile: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in executeStep5_ImportFile callback exception: ${e2.message}", e2)
            }
        }
    }


    /**
     * 获取ShortHandID
     */
    private fun getShortHandlerId(title: String, dir: File, meta: MetaInfo, callback: (Long) -> Unit) {
        // Returns the shorthand id for the directory, creating one on the server only when meta
        // does not already hold a positive id. The created id and the server's title are saved to
        // meta, so a retry of this directory reuses the same server record instead of creating
        // another.
        try {
            LogUtil.d(TAG, "getShortHandlerId: $title , cur shorthandId=${meta.shorthandId}")
            // Reuse path: no request is made, and the stored id is passed through directly.
            if (meta.shorthandId > 0) {
                try {
                    callback.invoke(meta.shorthandId)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in getShortHandlerId callback (existing id): ${e.message}", e)
                }
                return
            }
            // 创建新的ShortHandID
            requestShortHandlerId(title, object : HttpCallback<ShortHandsCreateBean?>() {
                // Marks the creation failure in meta, writes it, and reports 0 so the chain stops.
                override fun onFailed(what: Int, errorCode: Int, errorMessage: String?) {
                    LogUtil.e(TAG, "requestShortHandlerId failed: code=$errorCode, message=$errorMessage")
                    meta.createShortHandFail = true
                    PcmFileUtil.writeMeta(dir, meta)
                    try {
                        callback.invoke(0)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in getShortHandlerId callback (create failed): ${e.message}", e)
                    }
                }

                override fun onSucceed(what: Int, shortHandsCreateBean: ShortHandsCreateBean?) {
                    try {
                        // A missing body or a missing id becomes 0, which is handled like a failed
                        // creation.
                        val shorthandId = shortHandsCreateBean?.id ?: 0L
                        LogUtil.d(TAG, "requestShortHandlerId success: shorthandId=$shorthandId")
                        // For an id of 0 or less, the flag is set on the in-memory meta only;
                        // writeMeta runs only in the positive branch.
                        if (shorthandId <= 0) {
                            meta.createShortHandFail = true
                        } else {
                            meta.createShortHandFail = false
                            // The server's title replaces the stored one; a null title becomes an
                            // empty string.
                            meta.title = shortHandsCreateBean?.title ?: ""
                            meta.shorthandId = shorthandId
                            PcmFileUtil.writeMeta(dir, meta)
                        }
                        callback.invoke(shorthandId)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in getShortHandlerId onSuccess callback: ${e.message}", e)
                        try {
                            callback.invoke(0)
                        } catch (e2: Exception) {
                            LogUtil.e(TAG, "Error in getShortHandlerId callback on error: ${e2.message}", e2)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in getShortHandlerId: ${e.message}", e)
            try {
                callback(0)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in getShortHandlerId callback on outer exception: ${e2.message}", e2)
            }
        }
    }


    /**
     * 获取创建任务
     */
    private fun createUploadTask(id: Long, dir: File, meta: MetaInfo, callback: (Long) -> Unit) {
        // Returns the part sequence to resume from. When meta says the multipart task already
        // exists, it only queries the current sequence. Otherwise it creates the task and records
        // createdUploadTask in meta, so a later retry queries instead of creating again.
        try {
            LogUtil.d(TAG, "createUploadTask | cur createdUploadTask=${meta.createdUploadTask}")
            // Query path: a failed query yields -1, which callers treat as failure, and
            // createdUploadTask is left as it was.
            if (meta.createdUploadTask) {
                getPartSequence(id) { _, partsSequence ->
                    try {
                        callback(partsSequence)
                        // 任务已存在，不需要更新createdUploadTask状态
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in createUploadTask getPartSequence callback: ${e.message}", e)
                    }
                }
                return
            }
            
            // 创建上传任务
            createPartSequence(id) { _, partsSequence ->
                try {
                    // A negative sequence from creation is recorded as not created and written to
                    // disk before reporting -1.
                    if (partsSequence < 0) {
                        // 创建失败，设置状态并返回默认值
                        meta.createdUploadTask = false
                        PcmFileUtil.writeMeta(dir, meta)
                        try {
                            callback(-1L)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in createUploadTask callback (create failed): ${e.message}", e)
                        }
                    } else {
                        // 创建成功，更新状态
                        meta.createdUploadTask = true
                        // Persisted before the callback, so the next attempt takes the query path
                        // even if this run stops during the chunk upload.
                        PcmFileUtil.writeMeta(dir, meta)
                        try {
                            callback(partsSequence)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in createUploadTask callback (success): ${e.message}", e)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in createUploadTask createPartSequence callback: ${e.message}", e)
                    try {
                        callback(-1L)
                    } catch (e2: Exception) {
                        LogUtil.e(TAG, "Error in createUploadTask callback on error: ${e2.message}", e2)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in createUploadTask: ${e.message}", e)
            try {
                callback(-1L)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in createUploadTask callback exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 上传PCM数据
     */
    private fun uploadPcm(id: Long, partSeq: Long, dir: File, meta: MetaInfo, callback: (Boolean) -> Unit) {
        // Uploads chunks from the server's part sequence onward, one blocking upload at a time on
        // the worker thread. Progress is kept in meta.uploadIndex on disk and advanced only after
        // a chunk succeeds, so a stop or crash resumes at the first chunk not yet confirmed.
        try {
            executor.execute {
                try {
                    LogUtil.d(TAG, "cur id=$id , partSeq=$partSeq meta=$meta")
                    // The server's sequence overrides the locally stored index, so the server
                    // decides where uploading resumes.
                    meta.uploadIndex = partSeq
                    
                    // Nothing is left to send when the server's sequence equals chunkCount.
                    // Example: partSeq 5 with chunkCount 5 marks the directory uploaded and
                    // reports success without entering the loop.
                    if (meta.uploadIndex == meta.chunkCount) {
                        LogUtil.d(TAG, "uploadPcm | cur upload finish")
                        meta.uploaded = true
                        PcmFileUtil.writeMeta(dir, meta)
                        try {
                            callback(true)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in uploadPcm callback (already finished): ${e.message}", e)
                        }
                        return@execute
                    }
                    
                    // Writes the server's index to disk first, because the loop below reads its
                    // position back from disk, not from this object.
                    PcmFileUtil.writeMeta(dir, meta)
                    var failCount = 0
                    // Loops while PcmFileUtil.hasUnuploadedChunks reports more work. Each pass
                    // handles the chunk at the on-disk uploadIndex. A failed pass leaves the index
                    // unchanged, so the same chunk is tried again.
                    while (PcmFileUtil.hasUnuploadedChunks(dir)) {
                        // Checked before each chunk, so stop takes effect between chunks and
                        // reports false.
                        if (isStopped.get()) {
                            LogUtil.d(TAG, "Upload stopped during directory upload")
                            try {
                                callback(false)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "Error in uploadPcm callback (stopped): ${e.message}", e)
                            }
                            return@execute
                        }
                        val currentMeta = PcmFileUtil.readMeta(dir)
                        if (currentMeta == null) {
                            LogUtil.e(TAG, "uploadPcm | currentMeta is null return")
                            try {
                                callback(false)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "Error in uploadPcm callback (meta null): ${e.message}", e)
                            }
                            return@execute
                        }
                        val uploadIndex = currentMeta.uploadIndex
                        // Chunk files are numbered from 1 while uploadIndex counts from 0. With
                        // uploadIndex 2, the file is audio_chunk_3.mp3, uploaded as part 3.
                        val note = "audio_chunk_${uploadIndex + 1}.mp3"
                        val file = File(dir, note)
                        if (file.exists()) {
                            LogUtil.d(TAG, "real uploadPcm chunk: ${file.name}")
                            // Blocks this worker thread until the chunk upload reports back.
                            val uploadSuccess = uploadChunkFileSync(currentMeta.shorthandId, file, uploadIndex + 1)
                            if (uploadSuccess) {
                                LogUtil.d(TAG, "uploadPcm success | failCount=$failCount")
                                // Reset on success, so the limit below counts consecutive failures
                                // of one chunk, not failures across the directory.
                                failCount = 0
                                val updatedMeta = PcmFileUtil.readMeta(dir)
                                if (updatedMeta == null) {
                                    LogUtil.e(TAG, "uploadPcm | updatedMeta is null return")
                                    try {
                                        callback(false)
                                    } catch (e: Exception) {
                                        LogUtil.e(TAG, "Error in uploadPcm callback (updated meta null): ${e.message}", e)
                                    }
                                    return@execute
                                }
                                // Advances only if the stored index still equals the one this pass
                                // started with, so the index is never bumped twice for one chunk.
                                // With uploadIndex 2, the stored value becomes 3 and the next pass
                                // reads audio_chunk_4.mp3.
                                if (updatedMeta.uploadIndex == uploadIndex) {
                                    updatedMeta.uploadIndex = uploadIndex + 1
                                    PcmFileUtil.writeMeta(dir, updatedMeta)
                                }
                            } else {
                                failCount++
                                LogUtil.e(TAG, "Failed to upload chunk: " + note + "  | fileCount = " + failCount)
                                // Three consecutive failures give up the directory: at failCount 1
                                // and 2 the chunk is retried immediately, and the third failure
                                // reports false.
                                if (failCount < 3) {
                                    LogUtil.e(TAG, "reUpload this Pcm")
                                } else {
                                    LogUtil.e(TAG, "return upload pcm fail")
                                    try {
                                        callback(false)
                                    } catch (e: Exception) {
                                        LogUtil.e(TAG, "Error in uploadPcm callback (upload failed): ${e.message}", e)
                                    }
                                    return@execute
                                }
                            }
                        } else {
                            // A missing chunk file ends the directory as failed at once instead of
                            // retrying.
                            LogUtil.e(TAG, "uploadPcm | file not exist $note")
                            try {
                                callback(false)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "Error in uploadPcm callback (file not exist): ${e.message}", e)
                            }
                            return@execute
                        }
                    }
                    // Reread after the loop because the loop's writes went to disk, not into the
                    // meta parameter.
                    val finalMeta = PcmFileUtil.readMeta(dir)
                    if (finalMeta == null) {
                        LogUtil.e(TAG, "uploadPcm | finalMeta is null return")
                        try {
                            callback(false)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in uploadPcm callback (final meta null): ${e.message}", e)
                        }
                        return@execute
                    }
                    // Marked uploaded only when the index has reached chunkCount; success is
                    // reported either way once the loop exits.
                    if (finalMeta.uploadIndex >= finalMeta.chunkCount) {
                        finalMeta.uploaded = true
                        PcmFileUtil.writeMeta(dir, finalMeta)
                        LogUtil.d(TAG, "Directory ${dir.name} upload completed, but commit may be needed")
                    }
                    try {
                        callback(true)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in uploadPcm callback (success): ${e.message}", e)
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error uploadPcm ${dir.name}: ${e.message}", e)
                    try {
                        callback(false)
                    } catch (e2: Exception) {
                        LogUtil.e(TAG, "Error in uploadPcm callback (exception): ${e2.message}", e2)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error submitting uploadPcm task: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in uploadPcm outer callback: ${e2.message}", e2)
            }
        }
    }

    /**
     * 同步上传单个分片文件
     */
    private fun uploadChunkFileSync(shortHandId: Long, chunkFile: File, partSequence: Long): Boolean {
        // Turns the callback-based PcmUpload.upload into a blocking call for the chunk loop. The
        // result travels through a BooleanRef, false by default, which is handed to
        // ChunkUploadListener together with the latch. The method waits on the latch with no
        // timeout and then returns the stored value.
        val latch = CountDownLatch(1)
        val success = Ref.BooleanRef()
        try {
            // The listener receives both the result holder and the latch, so it can record the
            // outcome before releasing the wait.
            PcmUpload.upload(shortHandId, chunkFile, partSequence, ChunkUploadListener(success, latch))
            // 等待上传完成
            latch.await()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in uploadChunkFileSync: ${e.message}", e)
            // If upload or await throws, the result is false whatever the holder contains.
            return false
        }
        return success.element
    }

    /**
     * 获取分片序列，用于判断断点上传
     */
    private fun getPartSequence(id: Long, offlineResult: (Long, Long) -> Unit) {
        // GET query of an existing multipart task. offlineResult receives the id back, plus either
        // part_sequence from the response or -1 for a request failure, null body, bad JSON or
        // exception.
        try {
            LogUtil.d(TAG, "getPartSequence | id = $id")
            val note = "/api/v3/shorthands/$id/get_multipart_upload_task"
            MeetingHttpRequest.Builder()
                .api(note)
                .get().tag(TAG)
                .addCallback(object : HttpCallback<String?>() {
                    override fun onFailed(
                        type: Int,
                        errorCode: Int,
                        errorMessage: String?
                    ) {
                        LogUtil.d(
                            TAG,
                            "getPartSequence | net response: errorCode=$errorCode, msg=$errorMessage"
                        )
                        try {
                            offlineResult(id, -1)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in getPartSequence callback: ${e.message}", e)
                        }
                    }

                    override fun onSucceed(type: Int, res: String?) {
                        try {
                            val result = res as? String
                            if (result != null) {
                                try {
                                    val json = JSONObject(result)
                                    // optLong yields -1 when part_sequence is absent, so a body
                                    // without it reads as failure.
                                    val partSequence = json.optLong("part_sequence", -1)
                                    LogUtil.d(TAG, "partSequence = $partSequence")
                                    offlineResult(id, partSequence)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "getPartSequence JSONObject error: ${e.message}", e)
                                    try {
                                        offlineResult(id, -1)
                                    } catch (e2: Exception) {
                                        LogUtil.e(TAG, "Error in getPartSequence callback on JSON error: ${e2.message}", e2)
                                    }
                                }
                            } else {
                                try {
                                    offlineResult(id, -1)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "Error in getPartSequence callback on null result: ${e.message}", e)
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in getPartSequence onSuccess: ${e.message}", e)
                            try {
                                offlineResult(id, -1)
                            } catch (e2: Exception) {
                                LogUtil.e(TAG, "Error in getPartSequence callback on outer exception: ${e2.message}", e2)
                            }
                        }
                    }
                })
                .build()
                .request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in getPartSequence: ${e.message}", e)
            try {
                offlineResult(id, -1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in getPartSequence result callback on outer exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 创建分片序列
     */
    private fun createPartSequence(id: Long, offlineResult: (Long, Long) -> Unit) {
        // POST that creates the multipart task and reports the starting part_sequence, with the
        // same -1 convention as getPartSequence.
        try {
            LogUtil.d(TAG, "createPartSequence | id = $id")
            val note = "/api/v3/shorthands/$id/create_multipart_upload_task"
            val params = HashMap<String, Any>()
            // The chunk files sent by uploadPcm are named audio_chunk_N.mp3, matching this format.
            params["format"] = "mp3"
            MeetingHttpRequest.Builder()
                .api(note)
                .post()
                .setParams(params).tag(TAG)
                .addCallback(object : HttpCallback<String?>() {
                    override fun onFailed(
                        type: Int,
                        errorCode: Int,
                        errorMessage: String?
                    ) {
                        LogUtil.d(
                            TAG,
                            "createPartSequence | net response: errorCode=$errorCode, msg=$errorMessage"
                        )
                        try {
                            offlineResult(id, -1)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in createPartSequence callback: ${e.message}", e)
                        }
                    }

                    override fun onSucceed(type: Int, res: String?) {
                        try {
                            val result = res as? String
                            if (result != null) {
                                try {
                                    val json = JSONObject(result)
                                    val partSequence = json.optLong("part_sequence", -1)
                                    LogUtil.d(TAG, "partSequence = $partSequence")
                                    offlineResult(id, partSequence)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "createPartSequence JSONObject error: ${e.message}", e)
                                    try {
                                        offlineResult(id, -1)
                                    } catch (e2: Exception) {
                                        LogUtil.e(TAG, "Error in createPartSequence callback on JSON error: ${e2.message}", e2)
                                    }
                                }
                            } else {
                                try {
                                    offlineResult(id, -1)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "Error in createPartSequence callback on null result: ${e.message}", e)
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in createPartSequence onSuccess: ${e.message}", e)
                            try {
                                offlineResult(id, -1)
                            } catch (e2: Exception) {
                                LogUtil.e(TAG, "Error in createPartSequence callback on outer exception: ${e2.message}", e2)
                            }
                        }
                    }
                })
                .build()
                .request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in createPartSequence: ${e.message}", e)
            try {
                offlineResult(id, -1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in createPartSequence result callback on outer exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 取消上传
     */
    internal fun abortUpload(id: Long, httpResult: (Boolean) -> Unit) {
        // POST that cancels the multipart task for a shorthand id. httpResult gets true on any
        // successful response and false on a failure or exception.
        try {
            LogUtil.d(TAG, "abortUpload  id = $id")
            val note = "/api/v3/shorthands/$id/abort_multipart_upload_task"
            MeetingHttpRequest.Builder()
                .api(note)
                .post().tag(TAG)
                .addCallback(object : HttpCallback<String?>() {
                    override fun onFailed(
                        i: Int,
                        errorCode: Int,
                        errorMessage: String?
                    ) {
                        try {
                            LogUtil.d(
                                TAG,
                                "abortUpload | errorCode=$errorCode, msg=$errorMessage"
                            )
                            httpResult(false)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in abortUpload callback: ${e.message}", e)
                        }
                    }

                    override fun onSucceed(
                        i: Int,
                        res: String?
                    ) {
                        try {
                            LogUtil.d(TAG, "abortUpload | success id=$id")
                            httpResult(true)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in abortUpload onSuccess: ${e.message}", e)
                        }
                    }
                })
                .build()
                .request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in getPartSequence: ${e.message}", e)
            try {
                httpResult(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in getPartSequence result callback on outer exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 提交上传文件
     */
    private fun commitFile(
        shortHandId: Long,
        pcmFile: File,
        meta: MetaInfo,
        totalPartsCount: Long,
        totalPartsSize: Long,
        submit: (Int) -> Unit
    ) {
        // Commits the multipart task on the server and records the outcome in meta. submit
        // receives 0 for success and -1 for failure. A directory that is already committed returns
        // 0 without a request.
        try {
            LogUtil.d(TAG, "commitFile | shortHandId = $shortHandId  | total_parts_count = $totalPartsCount  | total_parts_size = $totalPartsSize  | meta=$meta")
            
            // 如果已经提交过，直接返回成功
            if (meta.isCommit) {
                // Double commits are avoided here as well as in executeUploadSteps, which also
                // checks isCommit before calling step 4.
                LogUtil.d(TAG, "commitFile | already commit")
                try {
                    submit(0)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in commitFile submit callback: ${e.message}", e)
                }
                return
            }
            
            val note = "/api/v3/shorthands/$shortHandId/commit_multipart_upload_task"
            val params = HashMap<String, Any>()
            // Both totals come from the caller, which passes meta.chunkCount and meta.size.
            params["total_parts_count"] = totalPartsCount
            params["total_parts_size"] = totalPartsSize
            MeetingHttpRequest.Builder()
                .api(note)
                .post().setParams(params).tag(TAG)
                .addCallback(object : HttpCallback<String?>() {
                    override fun onFailed(
                        i: Int,
                        errorCode: Int,
                        errorMessage: String?
                    ) {
                        try {
                            LogUtil.d(
                                TAG,
                                "commitFile | errorCode=$errorCode, msg=$errorMessage"
                            )
                            // Both result handlers reread meta from disk instead of using the
                            // parameter, so the flags are written on top of the latest stored
                            // values.
                            val meta = PcmFileUtil.readMeta(pcmFile)
                            if (meta != null) {
                                meta.commitFileFail = true
                                meta.isCommit = false
                                PcmFileUtil.writeMeta(pcmFile, meta)
                            }
                            try {
                                submit(-1)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "Error in commitFile submit callback (failed): ${e.message}", e)
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in commitFile onFailed: ${e.message}", e)
                            try {
                                submit(-1)
                            } catch (e2: Exception) {
                                LogUtil.e(TAG, "Error in commitFile submit callback on error: ${e2.message}", e2)
                            }
                        }
                    }

                    override fun onSucceed(what: Int, res: String?) {
                        try {
                            LogUtil.d(TAG, "commitFile | success")
                            val meta = PcmFileUtil.readMeta(pcmFile)
                            if (meta != null) {
                                meta.commitFileFail = false
                                // isCommit true is what makes later attempts skip straight to
                                // import.
                                meta.isCommit = true
                                PcmFileUtil.writeMeta(pcmFile, meta)
                                try {
                                    submit(0)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "Error in commitFile submit callback (success): ${e.message}", e)
                                }
                            } else {
                                // A directory whose meta vanished during the request is reported
                                // as a failed commit even though the server accepted it.
                                LogUtil.e(TAG, "commitFile | meta is null return")
                                try {
                                    submit(-1)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "Error in commitFile submit callback (meta null): ${e.message}", e)
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in commitFile onSuccess: ${e.message}", e)
                            try {
                                submit(-1)
                            } catch (e2: Exception) {
                                LogUtil.e(TAG, "Error in commitFile submit callback on error: ${e2.message}", e2)
                            }
                        }
                    }
                })
                .build()
                .request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in commitFile: ${e.message}", e)
            try {
                submit(-1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in commitFile submit on outer exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * Imports the committed upload on the server and returns 0 on success, -1 otherwise. Unlike
     * commitFile, it writes the result flags into the meta object passed in, which
     * executeStep5_ImportFile read just before the request, rather than into a fresh read.
     */
    private fun importFile(shortHandId: Long, pcmFile: File, meta: MetaInfo, submit: (Int) -> Unit) {
        try {
            // A non-positive id is rejected before any request.
            if (shortHandId <= 0) {
                try {
                    submit(-1)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in importFile submit for invalid shortHandId: ${e.message}", e)
                }
                return
            }
            val note =
                "/api/v3/shorthands/$shortHandId/import"
            MeetingHttpRequest.Builder()
                .api(note)
                .post().tag(TAG)
                .addCallback(object : HttpCallback<String?>() {
                    override fun onFailed(
                        i: Int,
                        errorCode: Int,
                        errorMessage: String?
                    ) {
                        try {
                            LogUtil.d(
                                TAG,
                                "importFile | errorCode=$errorCode, msg=$errorMessage"
                            )
                            meta.importFileFail = true
                            meta.isImport = false
                            PcmFileUtil.writeMeta(pcmFile, meta)
                            try {
                                submit(-1)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "Error in importFile submit callback (failed): ${e.message}", e)
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in importFile onFailed: ${e.message}", e)
                            try {
                                submit(-1)
                            } catch (e2: Exception) {
                                LogUtil.e(TAG, "Error in importFile submit callback on error: ${e2.message}", e2)
                            }
                        }
                    }

                    override fun onSucceed(what: Int, res: String?) {
                        try {
                            LogUtil.d(TAG, "importFile | success")
                            // isImport and importFileFail are written here and in onFailed only;
                            // executeUploadSteps decides from submit's value, not from these
                            // flags.
                            meta.importFileFail = false
                            meta.isImport = true
                            PcmFileUtil.writeMeta(pcmFile, meta)
                            try {
                                submit(0)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "Error in importFile submit callback (success): ${e.message}", e)
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error in importFile onSuccess: ${e.message}", e)
                            try {
                                submit(-1)
                            } catch (e2: Exception) {
                                LogUtil.e(TAG, "Error in importFile submit callback on error: ${e2.message}", e2)
                            }
                        }
                    }
                }).build().request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in importFile: ${e.message}", e)
            try {
                submit(-1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in importFile submit on outer exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 请求创建ShortHandID
     */
    private fun requestShortHandlerId(title: String, callback: HttpCallback<ShortHandsCreateBean?>) {
        // POST that creates a shorthand with the given title; the typed callback from
        // getShortHandlerId receives the parsed ShortHandsCreateBean.
        try {
            val note = "/api/v3/shorthands/create"
            val params = HashMap<String, Any?>()
            params["title"] = title
            MeetingHttpRequest.Builder().api(note).post().setParams(params).tag("MeetingSpeechVM").addCallback(callback).build().request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in requestShortHandlerId: ${e.message}", e)
            try {
                // An exception while building or sending goes down the same onFailed path as a
                // network failure, so getShortHandlerId records the failure and reports 0.
                callback.onFailed(0, -1, "Exception in requestShortHandlerId: ${e.message}")
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error calling callback in requestShortHandlerId: ${e2.message}", e2)
            }
        }
    }

    /**
     * 删除ShortHand
     */
    private fun deleteShorthand(id: Long, httpResult: (Boolean) -> Unit) {
        // DELETE request for a shorthand by id: the caller gets true on success and false on
        // failure. Each handler is wrapped so that an exception from httpResult is logged instead
        // of propagating.
        try {
            LogUtil.d(TAG, "deleteShorthand | id=$id")
            val note = "/api/v3/shorthands/$id"
            MeetingHttpRequest.Builder().api(note).delete().tag(TAG).addCallback(object : HttpCallback<String?>() {
                override fun onSucceed(what: Int, response: String?) {
                    try {
                        LogUtil.d(TAG, "request shorthandId success")
                        httpResult(true)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in deleteShorthand onSuccess callback: ${e.message}", e)
                        try {
                            httpResult(false)
                        } catch (e2: Exception) {
                            LogUtil.e(TAG, "Error in deleteShorthand callback on error: ${e2.message}", e2)
                        }
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    try {
                        LogUtil.d(TAG, "request shorthandId error=$errorMsg")
                        httpResult(false)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in deleteShorthand onFailed callback: ${e.message}", e)
                        try {
                            httpResult(false)
                        } catch (e2: Exception) {
                            LogUtil.e(TAG, "Error in deleteShorthand callback on error: ${e2.message}", e2)
                        }
                    }
                }
            }).build().request()
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteShorthand | exception: ${e.message}", e)
            try {
                httpResult(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "deleteShorthand | callback exception: ${e2.message}", e2)
            }
        }
    }

    /**
     * 获取录音AI标题
     */
    private fun getRecordAITitle(curDir: File) {
        // Asks the server for suggested topics, stores the first one as the record's title, then
        // refreshes the cached list in every outcome. Without a meta or a positive shorthand id,
        // no request is made and only the cached list is refreshed.
        val meta = PcmFileUtil.readMeta(curDir)
        LogUtil.d(TAG, "getRecordAITitle | meta = $meta")
        if (meta != null && meta.shorthandId > 0) {
            val note = "/api/v3/shorthands/" + meta.shorthandId + "/recommend"
            MeetingHttpRequest.Builder().api(note).get().tag(TAG).addCallback(object : HttpCallback<String?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    try {
                        LogUtil.d(TAG, "recommend onFailed : $errorMsg")
                        meta.recommendFail = true
                        PcmFileUtil.writeMeta(curDir, meta)
                        updateAllMetaData(curDir)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in getRecordAITitle onFailed callback: ${e.message}", e)
                    }
                }

                override fun onSucceed(what: Int, response: String?) {
                    try {
                        LogUtil.d(TAG, "recommend onSuccess : $response")
                        meta.recommendFail = false
                        if (!response.isNullOrEmpty()) {
                            // Only the first topic is used. An empty or missing topics array
                            // leaves the title unchanged, while recommendFail is still cleared.
                            val topics = JSONObject(response).optJSONArray("topics")
                            if (topics != null && topics.length() > 0) {
                                meta.title = topics.optString(0)
                            }
                        }
                        PcmFileUtil.writeMeta(curDir, meta)
                        updateAllMetaData(curDir)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error in getRecordAITitle onSuccess callback: ${e.message}", e)
                        try {
                            meta.recommendFail = true
                            PcmFileUtil.writeMeta(curDir, meta)
                            updateAllMetaData(curDir)
                        } catch (e2: Exception) {
                            LogUtil.e(TAG, "Error in getRecordAITitle callback on error: ${e2.message}", e2)
                        }
                    }
                }
            }).build().request()
            return
        }
        // Reached only when no request was made; each request path refreshes the list from its own
        // handler.
        updateAllMetaData(curDir)
    }

    /**
     * 更新所有元数据
     */
    @Synchronized
    internal fun updateAllMetaData(file: File) {
        // Synchronized with the other list methods so the cached list is not patched while being
        // rebuilt or trimmed. It reads the directory's meta from disk and passes it to copy on the
        // first cached entry that matches. The listener is notified whether or not a match was
        // found.
        val newMeta = PcmFileUtil.readMeta(file)
        if (newMeta == null) {
            LogUtil.d(TAG, "updateAllMetaData | newMeta is null")
            return
        }
        LogUtil.d(TAG, "updateAllMetaData | before update id = ${newMeta.shorthandId} title = ${newMeta.title}")
        for (meta in allRecordMeta) {
            // By operator precedence, an entry matches when both ids are equal and positive, or
            // when the titles are equal whatever the ids. Example: new meta with id 7 and title
            // "a" matches a cached entry with id 7, and also one with id 9 and title "a" if that
            // entry comes first.
            if (newMeta.shorthandId > 0 && meta.shorthandId == newMeta.shorthandId || meta.title == newMeta.title){
                LogUtil.d(TAG, "updateAllMetaData | found match id = ${meta.shorthandId} title = ${meta.title}")
                meta.copy(newMeta)
                break
            }
        }
        notifyRecordFileChange()
    }

    @Synchronized
    fun deleteAllMetaData(id: Long, title: String) {
        LogUtil.d(TAG, "deleteAllMetaData | id = $id title = $title")
        for (meta in allRecordMeta) {
            // Removes the first cached entry that matches by id when id is positive, otherwise by
            // title, then notifies the listener. Example: id 0 with title "t" removes the first
            // entry titled "t", whatever its id.
            if (id > 0 && meta.shorthandId == id || id <= 0 && meta.title == title) {
                LogUtil.d(TAG, "deleteAllMetaData | found match id = ${meta.shorthandId} title = ${meta.title}")
                // Breaking right after remove keeps the for-each loop from advancing over the
                // modified list, which its iterator would reject with
                // ConcurrentModificationException.
                allRecordMeta.remove(meta)
                break
            }
        }
        notifyRecordFileChange()
    }

    /**
     * 通知录音文件变化
     */
    private fun notifyRecordFileChange() {
        LogUtil.d(TAG, "notifyRecordFileChange")
        // Called on the caller's thread; the listener receives the same list object that later
        // updates modify in place.
        uploadListener?.onChange(allRecordMeta)
    }
    /**
     * Rebuilds the cached list from disk and hands it to the listener, under one lock.
     */
    @Synchronized
    private fun reloadAllRecordMeta(context: Context) {
        // Clearing and refilling in place keeps the same list object that was handed to the
        // listener. A null result from PcmFileUtil leaves the list empty.
        allRecordMeta.clear()
        allRecordMeta.addAll(PcmFileUtil.getAllRecordFiles(context) ?: mutableListOf())
        notifyRecordFileChange()
    }

    /**
     * 获取所有录音元数据
     */
    fun getAllRecordMeta(context: Context, listener: IUploadFileChange) {
        // Registers the listener first, then loads the account info with true as the first
        // argument. The list is reloaded from disk whether the account load succeeds or fails, so
        // the listener is sent the list in either outcome.
        LogUtil.d(TAG, "getAllRecordMeta")
        uploadListener = listener
        UserAccountManager.getInstance().getAccountInfo(true, object : UserAccountManager.UserAccountListener {
            override fun success() {
                LogUtil.d(TAG, "getAllRecordMeta | user success")
                reloadAllRecordMeta(context)
            }

            override fun fail() {
                LogUtil.d(TAG, "getAllRecordMeta | user fail")
                reloadAllRecordMeta(context)
            }
        })
    }


    fun removeUploadFile() {
        LogUtil.d(TAG, "removeUploadFile")
        // After this, notifications are dropped until getAllRecordMeta registers a listener again.
        uploadListener = null
    }

    @Synchronized
    fun retryUpload(context: Context?, recordFile: File?) {
        // Manually retries one directory. It clears the directory's failure flag on disk and in
        // the cached list right away, then on the worker thread either appends it to the active
        // queue or starts a new run with it. A null or missing directory, or unreadable meta,
        // returns without doing anything.
        try {
            if (recordFile == null || !recordFile.exists()) {
                LogUtil.e(TAG, "retryUpload | file is null or not exists")
                return
            }
            LogUtil.d(TAG, "retryUpload | file name is ${recordFile.name}")
            val meta = PcmFileUtil.readMeta(recordFile)
            if (meta == null) {
                LogUtil.e(TAG, "retryUpload | meta is null return")
                return
            }
            // Cleared before queuing so the listener sees the directory as retried even before the
            // upload starts.
            meta.isUploadFail = false
            PcmFileUtil.writeMeta(recordFile, meta)
            updateAllMetaData(recordFile)
            executor.execute {
                // As in startWarp, the running check happens on the worker thread, after any work
                // queued before it.
                if (isRunning.get()) {
                    val isPending = PcmFileUtil.isPendingUploadFile(recordFile)
                    LogUtil.d(TAG, "retry Upload isRunning true isPending = $isPending")
                    if (isPending) {
                        LogUtil.e(TAG, "retryUpload | add dir lists")
                        // Appended to the live queue; uploadNextDirectory reaches it because it
                        // compares the index with the current size.
                        pendingDirs.add(recordFile)
                    }
                } else {
                    LogUtil.d(TAG, "retry Upload isRunning false")
                    val dirLists = ArrayList<File>()
                    dirLists.add(recordFile)
                    start(context, dirLists)
                }
            }

        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in startWarp: ${e.message}", e)
        }
    }
    /**
     * 删除文件
     * @param name 会话名称
     */
    @Synchronized
    fun deleteFile(context: Context, id: Long, name: String) {
        // Deletes a record's local data and its cached entry without any server request. For a
        // positive id, the directory found by that id is deleted; if the lookup fails, it falls
        // back to the session directory named by name.
        try {
            LogUtil.d(TAG, "deleteFile | id = $id name = $name")
            if (id > 0) {
                PcmFileUtil.getRecordDirById(context, id.toString())?.let {
                    PcmFileUtil.deleteDir(it)
                } ?: let {
                    PcmFileUtil.deleteSessionDir(context, name)
                }
            } else {
                PcmFileUtil.deleteSessionDir(context, name)
            }
            // The cached entry is removed by id when id is positive, otherwise by name, matching
            // the branch used on disk.
            deleteAllMetaData(id, name)
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteFile | exception = ${e.message}")
        }
    }

    /**
     * 停止上传
     */
    fun stop() {
        // Stops queue work without waiting. It cancels the pending delayed start and the account
        // listener, then sets the flags. An upload in flight finishes its current chunk or request
        // and then sees isStopped.
        try {
            LogUtil.d(TAG, "stop")
            // 取消可能在主线程中待执行的任务（包括之前设置的延迟任务）
            startTask?.let {
                mainHandler.removeCallbacks(it)
            }
            UserAccountManager.getInstance().removeFinishListener()
            // The delete chain, uploadNextDirectory and the chunk loop all check isStopped;
            // clearing isRunning lets the next start claim a new run.
            isStopped.set(true)
            isRunning.set(false)
            currentDirIndex = 0
            // Assigns a new empty list rather than clearing the old one, so code still holding the
            // old list does not see it change.
            pendingDirs = mutableListOf()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error stopping BackgroundUploadManager: ${e.message}", e)
        }
    }

    /**
     * 检查是否正在运行
     */
    fun isRunning(): Boolean {
        // Wraps the atomic read; any exception yields false.
        return try {
            isRunning.get()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error checking isRunning status: ${e.message}", e)
            false
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Stops the manager, then shuts the executor down so it accepts no further tasks, while
        // tasks already queued still run. The singleton itself stays in place, so later calls that
        // submit to the executor get rejected submissions.
        try {
            LogUtil.d(TAG, "release")
            stop()
            executor.shutdown()
            // Cleared after stop so that queued work reading currentContext finds it null and ends
            // the run.
            currentContext = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in release: ${e.message}", e)
        }
    }
}
