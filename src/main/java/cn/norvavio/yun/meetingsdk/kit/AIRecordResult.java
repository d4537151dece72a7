/*
 * Holds a result code and message for starting an AI recording, with the possible code values
 * defined as public constants.
 */
package cn.norvavio.yun.meetingsdk.kit;

import androidx.annotation.Keep;

@Keep
public class AIRecordResult {

    public AIRecordResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;

    public String msg;

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_UN_KNOW = -1001;

    /**
     * 当前已经在会议中
     */
    public static final int CODE_IN_MEETING = -1002;


    public static final int CODE_CONTEXT_NULL = -1003;
}
