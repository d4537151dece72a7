/*
 * Gson model for a result string and a message; toString labels it CommonError.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResult {

    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        return "CommonError{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
