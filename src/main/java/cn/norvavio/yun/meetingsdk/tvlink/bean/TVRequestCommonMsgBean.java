/*
 * Payload for a request to the TV, which Gson turns into JSON under the keys given by
 * @SerializedName. The fields already hold default values, so a caller mostly sets event, from, to
 * and args. The generic args type lets one envelope carry any argument object.
 */
package cn.norvavio.yun.meetingsdk.tvlink.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于发给电视的请求消息
 * @param <T>  参数类型
 */
public class TVRequestCommonMsgBean<T> implements Serializable {

    /**
     * Defaults to "common", so messages built without changes go out with this type.
     */
    @SerializedName("type")
    public String type = "common";
    @SerializedName("command")
    public String command = "send-message";
    @SerializedName("event")
    public String event = "";
    @SerializedName("from")
    public String from = "";
    /**
     * Starts as an empty mutable list, so callers can add recipients without creating one.
     */
    @SerializedName("to")
    public List<String> to = new ArrayList<>();

    /**
     * No default, so it stays null unless set. Reading it back into a concrete T needs the full
     * generic type passed to Gson.
     */
    @SerializedName("args")
    public T args;

}
