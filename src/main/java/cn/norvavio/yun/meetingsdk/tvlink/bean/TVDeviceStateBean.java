/*
 * Name and integer type of a speaker, camera or microphone; JSON lacking either key keeps "系统默认"
 * and type 1.
 */
package cn.norvavio.yun.meetingsdk.tvlink.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVDeviceStateBean implements Serializable {

    @SerializedName("name")
    public String name = "系统默认";

    @SerializedName("type")
    public int type = 1;
}
