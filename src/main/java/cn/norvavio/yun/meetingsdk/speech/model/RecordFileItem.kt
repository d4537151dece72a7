package cn.norvavio.yun.meetingsdk.speech.model

import java.io.Serializable

/**
 * 录制文件列表项
 * @param id 录制文件 ID
 * @param name 录制文件名称（如"第1次录制"）
 * @param fileSize 文件大小（如"256.99MB"）
 * @param uploadStatus 上传状态
 */
data class RecordFileItem(
    val id: Long,
    val name: String,
    val fileSize: String,
    val uploadStatus: UploadStatus
) : Serializable
