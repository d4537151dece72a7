/*
 * Generic response envelope that Gson fills from the code, msg, result and data keys, with T
 * fixing the type of the data payload.
 */
package cn.norvavio.obderio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResult<T> extends YunData {

    @Expose
    @SerializedName("code")
    private int mCode;

    @Expose
    @SerializedName("msg")
    private String mMessage;

    @Expose
    @SerializedName("result")
    private String mResult;

    /**
     * When the class is passed as a plain Class, T is erased, so Gson builds data as a generic map
     * or list rather than a typed model.
     */
    @Expose
    @SerializedName("data")
    private T mData;

    public T getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getResult() {
        return mResult;
    }
}
