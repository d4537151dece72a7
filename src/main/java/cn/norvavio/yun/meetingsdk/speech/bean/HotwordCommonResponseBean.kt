package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.CommonResult

/**
 * 没有data的通用返回
 * */
@Keep
class HotwordCommonResponseBean : CommonResult<Any?>() {
    /** The server\'s description of a non-zero code, read when msg is empty. */
    var code_desc: String? = null
    /**
     * Leaves out data, since this response carries no useful payload.
     */
    override fun toString(): String {
        return "HotwordCommonResponseBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}'
    }
}
