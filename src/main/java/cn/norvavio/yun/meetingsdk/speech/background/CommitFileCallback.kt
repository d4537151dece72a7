/*
 * Links two steps of the background upload chain through one class whose role is chosen by
 * constructor. As an HttpCallback it handles the commitFile response: on code 0 it sets
 * meta.isCommit, rewrites the meta file in dir and reports 0 to submit, otherwise it reports -1.
 * As a (Boolean) -> Unit it receives the upload result. On success, unless the manager is stopped,
 * it starts executeStep4_CommitFile with an ImportStartCallback carrying the same callback, dir
 * and shorthand id.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.bean.CommonResult
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

private const val TAG = "BackgroundUploadManager"

/**
 * 提交文件回调（commitFile）
 *
 * Built with meta and submit, it takes the commitFile response; built with the callback, manager
 * and shorthand id, it takes step 3's result and moves on to step 4.
 */
internal class CommitFileCallback private constructor(
    private val dir: File
) : HttpCallback<CommonResult<Any>>(), (Boolean) -> Unit {
    /**
     * Set only by the meta-and-submit constructor and read only by the HTTP handlers; callback,
     * manager and shorthandId belong to the other constructor.
     */
    private lateinit var meta: MetaInfo
    private lateinit var submit: (Int) -> Unit
    private lateinit var callback: (Boolean) -> Unit
    private lateinit var manager: BackgroundUploadManager
    private var shorthandId = 0L

    constructor(meta: MetaInfo, dir: File, submit: (Int) -> Unit) : this(dir) {
        this.meta = meta
        this.submit = submit
    }

    constructor(callback: (Boolean) -> Unit, manager: BackgroundUploadManager, dir: File, shorthandId: Long) : this(dir) {
        this.callback = callback
        this.manager = manager
        this.shorthandId = shorthandId
    }

    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d(TAG, "submitFile | onFailed $errorCode , $errorMsg")
            submit(-1)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in commitFile onFailed: ${e.message}", e)
            // Guarded separately so an exception from submit itself is only logged.
            try {
                submit(-1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in commitFile submit on failed exception: ${e2.message}", e2)
            }
        }
    }

    override fun onSucceed(what: Int, response: CommonResult<Any>?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d(TAG, "commitFile | onSucceed response = $response")
            // The flag is written to disk before submit(0), so the saved meta already records the
            // commit when the next step hears of it.
            if (response?.code == 0) {
                meta.isCommit = true
                PcmFileUtil.writeMeta(dir, meta)
                submit(0)
            } else {
                submit(-1)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in commitFile onSucceed: ${e.message}", e)
            try {
                submit(-1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in commitFile submit on exception: ${e2.message}", e2)
            }
        }
    }

    override fun invoke(success: Boolean) {
        try {
            if (!success) {
                callback(false)
            } else {
                // When stopped, this returns without calling callback, so the chain ends here with
                // no result reported.
                if (manager.isStopped.get()) {
                    LogUtil.e("BackgroundUploadManager", "upload pcm stopped , return")
                    return
                }
                manager.executeStep4_CommitFile(dir, shorthandId, ImportStartCallback(callback, manager, dir, shorthandId))
            }
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in executeStep3_UploadPcm callback: ${e.message}", e)
            callback(false)
        }
    }
}
