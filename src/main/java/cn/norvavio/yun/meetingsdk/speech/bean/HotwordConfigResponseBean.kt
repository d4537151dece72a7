package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class HotwordConfigResponseBean : CommonResult<HotwordConfigData?>() {
    /** The server\'s description of a non-zero code, read when msg is empty. */
    var code_desc: String? = null
    /**
     * data may be null; string concatenation then prints "null".
     */
    override fun toString(): String {
        return "HotwordConfigResponseBean{" +
                "data=" + data +
                ", code=" + code +
                ", msg=" + msg +
                '}'
    }
}
