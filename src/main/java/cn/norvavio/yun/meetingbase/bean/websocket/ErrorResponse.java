package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/**
 * Reply the meeting websocket sends when a request or the connection fails; error_code and
 * error_msg come from {@link BaseResponseMessage}.
 */
public class ErrorResponse extends BaseResponseMessage implements Serializable {
}
