/*
 * Uploads one chunk file as a multipart POST to the shorthand's upload endpoint, sending the part
 * sequence and a lowercase hex SHA-256 checksum of the file. The hash is computed on the calling
 * thread before the request is queued, by streaming the file through a DigestOutputStream into a
 * sink that discards its output. Results go to IPcmUpload: onFail for HTTP errors or a null body,
 * onSuccess with the id and the server's part sequence, and onFinish from onResponseFinish.
 */
package cn.norvavio.yun.meetingsdk.speech.offline

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechUploadResponseBean

import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.security.DigestOutputStream
import java.security.MessageDigest

object PcmUpload {

    fun upload(
        id: Long,
        file: File,
        partSequence: Long,
        lis: IPcmUpload
    ) {
        // The id is placed in the path and is also passed back to onSuccess, so the listener can
        // tell which shorthand the chunk belongs to.
        val uploadPath = "/api/v3/shorthands/${id}/upload_multipart_upload_task"

        val sourcePath = ArrayList<File>()
        sourcePath.add(file)

        // 读取文件，并校验数据的完整性
        // 创建一个空的 OutputStream，用于将输入流中的数据复制到空操作中
        val emptyOutputStream = object : OutputStream() {
            override fun write(b: Int) {
                // 不执行任何操作，因为这是一个空的输出流
            }
        }
        // 读取文件的二进制数据并计算 SHA-256 哈希值
        val messageDigest = FileInputStream(file).use { inputStream ->
            val digest = MessageDigest.getInstance("SHA-256")
            // copyTo streams in buffered blocks, so memory use does not grow with file size. A
            // missing or unreadable file throws here, the exception leaves upload, and no request
            // is sent.
            inputStream.copyTo(DigestOutputStream(emptyOutputStream, digest))
            digest.digest()
        }
        // 将哈希值转换为十六进制字符串
        val checksum =
            messageDigest.joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }

        val params = HashMap<String, Any>()
        params["part_sequence"] = partSequence
        params["checksum"] = checksum

        MeetingCommonHttpManager.getInstance().postFile(uploadPath,
            sourcePath,
            params,
            object :
                HttpCallback<SpeechUploadResponseBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(
                        "PcmUpload",
                        "PcmUpload onFailed errorCode = $errorCode , errorMsg = $errorMsg"
                    )
                    lis.onFail(errorCode, errorMsg ?: "unknown error")
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    LogUtil.d("PcmUpload", "PcmUpload onResponseFinish")
                    lis.onFinish()
                }

                override fun onSucceed(what: Int, response: SpeechUploadResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d("PcmUpload", "PcmUpload onSucceed response = $response")
                    // A null body counts as a failure with code -1, so onSuccess never receives a
                    // missing response.
                    if (response == null) {
                        lis.onFail(-1, "response is null")
                        return
                    }
                    // This reports the part_sequence from the server's response, not the
                    // partSequence argument that was sent.
                    lis.onSuccess(id, response.part_sequence)
                }

            },
            "PcmUpload",
            true
        )

    }
}
