/*
 * Reads the message's "args" object straight into a TVControllerConfig, so pushed settings use the
 * same JSON keys as that class.
 */
package cn.norvavio.yun.meetingsdk.tvlink.bean;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingsdk.tvlink.TVControllerConfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送控制配置
 */
public class TVControllerConfigEventBean extends BaseResponseMessage implements Serializable {

    @SerializedName("args")
    public TVControllerConfig data;
}
