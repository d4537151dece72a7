/*
 * Holds the state of one offline audio recording's upload: chunk progress and count, file size,
 * start time, retry count and one failure flag per stage. All fields except cacheDir are mutable,
 * so one instance can be updated as the upload moves on, and copy(newInfo) overwrites it in place
 * from another instance.
 */
package cn.norvavio.yun.meetingsdk.speech.offline

/**
 * Only title has no default, so every construction must pass it; time defaults to the epoch
 * milliseconds at the moment the object is built.
 */
data class MetaInfo (
    var shorthandId: Long = 0,
    var uploadIndex: Long = 0, // 当前上传文件到第几个分片
    var isUploadFail: Boolean = false, // 是否上传失败
    var finished: Boolean = false, // 是否结束上传
    var uploaded: Boolean = false, // 是否已经上传完成
    var chunkCount: Long = 0, // 一共有几个分片
    var size: Long = 0, // 音频文件大小
    var time: Long = System.currentTimeMillis(), // 开始录音的时间
    var title: String,
    val cacheDir: String = "",

    /**
     * 是否已经创建上传任务
     */
    var createdUploadTask: Boolean = false,

    /**
     * 是否产生了转写数据，是则不为空数据
     */
    var isCommit: Boolean = false,

    /**
     * 是否导入记录
     */
    var isImport: Boolean = false,

    /**
     * 上传分片失败后的重试次数
     */
    var retryCount: Long = 0,

    var userId: Long = 0L,

    /**
     * 是否无需保存
     */
    var isNotSave: Boolean = false,

    var createShortHandFail: Boolean = false,

    var commitFileFail: Boolean = false,

    var importFileFail: Boolean = false,

    var recommendFail: Boolean = false
) {

    /**
     * Assigns newInfo's fields onto this same object and returns nothing, unlike the generated
     * copy, which builds a new instance. title and cacheDir keep their current values.
     */
    fun copy(newInfo: MetaInfo) {
        this.shorthandId = newInfo.shorthandId
        this.uploadIndex = newInfo.uploadIndex
        this.isUploadFail = newInfo.isUploadFail
        this.finished = newInfo.finished
        this.uploaded = newInfo.uploaded
        this.chunkCount = newInfo.chunkCount
        this.size = newInfo.size
        this.createdUploadTask = newInfo.createdUploadTask
        this.isCommit = newInfo.isCommit
        this.isImport = newInfo.isImport
        this.retryCount = newInfo.retryCount
        this.userId = newInfo.userId
        this.time = newInfo.time
        this.isNotSave = newInfo.isNotSave
        this.createShortHandFail = newInfo.createShortHandFail
        this.commitFileFail = newInfo.commitFileFail
        this.importFileFail = newInfo.importFileFail
        this.recommendFail = newInfo.recommendFail
    }
}
