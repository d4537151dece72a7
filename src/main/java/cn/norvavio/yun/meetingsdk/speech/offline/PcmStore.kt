/*
 * Keeps at most one storage worker for the current recording session and forwards each call to it.
 * init creates the worker once, in the session directory made from the title. Every other method
 * uses a safe call, so it does nothing before init succeeds or after finish. finish closes and
 * drops the worker, which lets a later init start a new session.
 */
package cn.norvavio.yun.meetingsdk.speech.offline

import android.content.Context

import cn.norvavio.yun.meetingbase.util.LogUtil

class PcmStore(private val manager: IPcmStoreCb) {

    private var worker: PcmStoreWorker? = null

    fun init(context: Context, title: String) {
        // init runs only once while a worker exists: a second call keeps the first directory and
        // title until finish clears the worker.
        if (worker != null) {
            return
        }
        val dir = PcmFileUtil.createSessionDir(context.applicationContext, title)
        if (dir != null) {
            // The directory is set on PcmFileUtil.curRecordFile before the worker is built, and
            // finish does not clear it.
            PcmFileUtil.curRecordFile = dir
            worker =
                PcmStoreWorker(
                    context.applicationContext,
                    manager,
                    dir
                )
        } else {
            // If no directory could be created, the worker stays null and every forwarding method
            // below quietly does nothing.
            LogUtil.d("PcmStore", "init failed , dir is null ")
        }
    }

    fun writePcm(bytes: ByteArray) {
        worker?.write(bytes)
    }

    fun uploadAllChunk(endResult: (lastError: Int) -> Unit, lis: IPcmBatchUpload) {
        worker?.uploadAllChunk(endResult, lis)
    }

    fun deleteSessionDir(callback: (isSuccess: Boolean) -> Unit) {
        worker?.deleteSessionDir(callback)
    }

    fun flushAll(endResult: (lastError: Int) -> Unit) {
        worker?.flushAll(endResult)
    }

    fun finish() {
        // The worker is closed before the reference is dropped; once it is null, init can create a
        // fresh worker.
        worker?.close()
        worker = null
    }

    fun updateTitle(title: String) {
        worker?.updateTitle(title)
    }


    //更新录音转写的状态
    fun updateCommitState() {
        worker?.updateCommitState()
    }

    //创建录音转写的状态
    fun updateCreateTaskState() {
        worker?.updateCreateTaskState()
    }

    //导入录音转写的状态
    fun updateImportState() {
        worker?.updateImportState()
    }

    //设置录音速记的id值
    fun updateShorthandId(id: Long) {
        worker?.updateShorthandId(id)
    }

    //标记不需要保留
    fun markNotSave(){
        worker?.markNotSave()
    }
}
