package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep

/**
 * @Description: 识别回调
 */
@Keep
interface IKMASRResult {
    /**
     * 失败
     */
    fun onFailure(request: KMASRRequest, errorCode: Int, errorMessage: String)

    /**
     * 识别结果
     */
    fun onRecognize(request: KMASRRequest, result: KMASRResult)
}
