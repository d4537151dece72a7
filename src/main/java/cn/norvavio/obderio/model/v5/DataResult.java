package cn.norvavio.obderio.model.v5;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The plain answer of a v5 api call that returns no data: its result word and message. */
public class DataResult extends YunData {
    @Expose
    @SerializedName("result")
    private String result;

    @Expose
    @SerializedName("msg")
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
