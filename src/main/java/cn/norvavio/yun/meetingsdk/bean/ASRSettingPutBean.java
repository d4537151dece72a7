/*
 * Carries the speech-recognition flags reported to the server. It has the same shape as
 * ASRSettingBean but is a plain Serializable object without the CommonResult wrapper.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/**
 * 上报服务器数据
 */
public class ASRSettingPutBean implements Serializable {

    public ASR asr;

    public static class ASR{

        //是否开启声纹识别
        public boolean enable_voiceprint_recognition = false;
        /**
         * Starts false here, unlike the read-side bean, so a caller must set it explicitly to
         * report detection as on.
         */
        public boolean source_language_detect = false;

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
