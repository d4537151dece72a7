/*
 * Result type, typed on itself through CommonResult, that carries a single title string and prints
 * it in toString.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

public class SpeechHandlerInfoBean extends CommonResult<SpeechHandlerInfoBean> {
    public String title;

    @Override
    public String toString() {
        return "SpeechHandlerInfoBean{" +
                "title='" + title + '\'' +
                '}';
    }
}
