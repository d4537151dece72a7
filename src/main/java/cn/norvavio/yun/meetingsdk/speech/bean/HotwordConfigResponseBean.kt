package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class HotwordConfigResponseBean : CommonResult<HotwordConfigData?>() {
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
