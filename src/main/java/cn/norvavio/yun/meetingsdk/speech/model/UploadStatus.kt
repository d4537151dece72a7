/*
 * Upload state of a recording file, carried by each RecordFileItem.
 */
package cn.norvavio.yun.meetingsdk.speech.model

/** 录制文件上传状态 */
enum class UploadStatus {
    UPLOADING,
    UPLOADED,
    UPLOAD_FAILED
}
