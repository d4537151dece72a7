/*
 * Result type whose payload parameter is a list of template beans.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.util.List;

public class SpeechTemplateListBean extends CommonResult<List<SpeechTemplateBean>> {
}
