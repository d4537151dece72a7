package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/** The action_data object of an alert button; no field of it is read yet. */
public class SupportActionDataBean implements Serializable {
}
