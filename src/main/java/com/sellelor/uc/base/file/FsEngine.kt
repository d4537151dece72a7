/*
 * Holds the coroutine scope and settings shared by the upload and download engines, and runs their
 * setup and teardown. init() must run first because it creates the scope and both engines'
 * concurrency limits. uninit() cancels every task and then the scope, and does nothing if init()
 * never ran.
 */
package com.sellelor.uc.base.file

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 文件传输引擎核心单例，管理协程作用域和引擎初始化。
 */
internal object FsEngine {

    lateinit var scope: CoroutineScope
        private set
    @Volatile
    var siteId: Int = 0
        private set
    @Volatile
    var logDir: String = ""
        private set
    @Volatile
    var initialized: Boolean = false
        private set

    /**
     * 初始化文件传输引擎。
     * @return 0 成功
     */
    fun init(siteId: Int, uploadThreadMaxCount: Int, downloadThreadMaxCount: Int, logDir: String): Long {
        this.siteId = siteId
        this.logDir = logDir

        // SupervisorJob keeps one failed transfer from cancelling the others.
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        FsDownloadEngine.init(downloadThreadMaxCount)
        FsUploadEngine.init(uploadThreadMaxCount)

        initialized = true
        return 0L
    }

    /**
     * 反初始化引擎，取消所有正在进行的上传和下载任务。
     */
    fun uninit(): Long {
        if (!initialized) return 0L
        FsDownloadEngine.cancelAll()
        FsUploadEngine.cancelAll()
        scope.cancel()
        initialized = false
        return 0L
    }
}
