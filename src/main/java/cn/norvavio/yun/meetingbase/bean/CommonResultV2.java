package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/**
 * Answer of the meeting start/create calls: error_code 0 is success; data holds whatever the
 * request's parser made of the payload (the created meeting, or the meeting that blocks it).
 */
public class CommonResultV2 implements Serializable {
    public int code;
    public int error_code;
    public String error_msg;
    public Object data;
}
