/*
 * Result type for one upload part, carrying the part sequence number and a status string with
 * snake_case getters and setters. It extends CommonResult typed on itself, and Keep protects it
 * from shrinking.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

@Keep
public class SpeechUploadBean extends CommonResult<SpeechUploadBean> {

    public long part_sequence;
    public String status;

    public long getPart_sequence() {
        return part_sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setPart_sequence(long part_sequence) {
        this.part_sequence = part_sequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SpeechUploadBean{" +
                "part_sequence=" + part_sequence +
                ", status='" + status + '\'' +
                '}';
    }
}
