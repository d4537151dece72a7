package com.sellelor.log.upload

/** Progress of a log upload (LogUploader): zipping the files, then sending the zip. */
abstract class UploadCallback {
    open fun onZipStart(totalNum: Int) {}

    open fun onZipProgress(totalNum: Int, index: Int) {}

    open fun onUploadProgress(percent: Int) {}

    abstract fun onUploadSuccess()

    abstract fun onUploadFail(code: Int, message: String?)
}
