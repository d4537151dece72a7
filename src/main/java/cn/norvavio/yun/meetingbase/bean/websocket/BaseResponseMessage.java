/*
 * Base for websocket replies, mapping snake_case keys onto an error code, message texts and an
 * optional alert.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * webSocket 请求回复， 基类定义
 */

public class BaseResponseMessage extends BaseMessage implements Serializable {
    /**
     * Stays 0 when the reply has no error_code key, so absent and zero look alike.
     */
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("command")
    public String command;
    @SerializedName("message")
    public String message;
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("alert")
    public SupportAlertBean alert;
}
