/*
 * Result type that reports one uploaded part's sequence number and size as longs, both 0 until
 * set. Its getters and setters mirror the snake_case field names, and toString prints both values.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

@Keep
public class SpeechUploadResponseBean extends CommonResult<SpeechUploadResponseBean> {
    public long part_sequence;
    public long part_size;

    public long getPart_sequence() {
        return part_sequence;
    }

    public long getPart_size() {
        return part_size;
    }

    public void setPart_sequence(long part_sequence) {
        this.part_sequence = part_sequence;
    }

    public void setPart_size(long part_size) {
        this.part_size = part_size;
    }

    @Override
    public String toString() {
        return "SpeechUploadResponseBean{" +
                "part_sequence=" + part_sequence +
                ", part_size=" + part_size +
                '}';
    }
}
