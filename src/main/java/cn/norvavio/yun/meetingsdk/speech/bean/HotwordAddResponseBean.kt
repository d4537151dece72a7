package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class HotwordAddResponseBean : CommonResult<HotwordAddData?>() {
    /** The server\'s description of a non-zero code, read when msg is empty. */
    var code_desc: String? = null
    /**
     * data may be null; string concatenation then prints "null".
     */
    override fun toString(): String {
        return "HotwordAddResponseBean{" +
                "data=" + data +
                ", code=" + code +
                ", msg=" + msg +
                '}'
    }
}
