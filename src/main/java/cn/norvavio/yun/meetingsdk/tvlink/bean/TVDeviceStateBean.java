package cn.norvavio.yun.meetingsdk.tvlink.bean;

import com.google.gson.q.c_2;

import java.io.Serializable;

public class TVDeviceStateBean implements Serializable {

    /**
     * Name "系统默认" and type 1 hold until overwritten.
     */
    @c_2("name")
    public String name = "系统默认";

    @c_2("type")
    public int type = 1;
}
