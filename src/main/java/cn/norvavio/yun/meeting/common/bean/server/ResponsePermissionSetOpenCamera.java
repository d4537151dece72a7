/*
 * Response model whose data is SetOpenCameraPermissionStatus, the same payload type the matching
 * notification uses.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;

public class ResponsePermissionSetOpenCamera extends BaseResponseMessage implements Serializable {

    public SetOpenCameraPermissionStatus data;


}
