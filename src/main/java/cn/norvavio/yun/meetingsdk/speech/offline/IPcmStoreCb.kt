package cn.norvavio.yun.meetingsdk.speech.offline

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * pcm实时上传回调
 */
interface IPcmStoreCb {

    /**
     * 上传pcm文件
     * @param file
     * @param listener
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun uploadPcm(file: File, listener: IPcmUpload)

    /**
     * 提交文件上传
     * @param count
     * @param size
     * @param submit
     */
    fun commitFile(count: Long, size: Long, submit: (result: Int) -> Unit)
}
