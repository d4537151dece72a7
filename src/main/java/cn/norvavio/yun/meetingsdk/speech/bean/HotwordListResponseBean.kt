/*
 * Response that carries a list of HotwordItem. Unlike the other hotword responses it declares no
 * code_desc, and its toString prints data, code and msg.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class HotwordListResponseBean : CommonResult<List<HotwordItem>>() {
    override fun toString(): String {
        return "HotwordListResponseBean{" +
                "data=" + data +
                ", code=" + code +
                ", msg=" + msg +
                '}'
    }
}
