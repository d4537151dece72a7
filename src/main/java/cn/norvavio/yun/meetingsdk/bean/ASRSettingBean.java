/*
 * Holds the speech-recognition settings the server returns inside a CommonResult reply, as one
 * nested ASR block with two flags.
 */
package cn.norvavio.yun.meetingsdk.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class ASRSettingBean extends CommonResult<ASRSettingBean> implements Serializable {

    public ASR asr;

    public static class ASR{

        //是否开启声纹识别
        public boolean enable_voiceprint_recognition = false;
        /**
         * Starts true on a freshly built block, whereas the reporting bean ASRSettingPutBean
         * starts the same flag false.
         */
        public boolean source_language_detect = true;

        @Override
        public String toString() {
            return "ASR{" +
                    "enable_voiceprint_recognition=" + enable_voiceprint_recognition +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ASRSettingBean{" +
                "asr=" + asr +
                '}';
    }
}
