/*
 * Carries one string that Gson reads from and writes to the JSON key third_data.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdMsgModel implements Serializable {

    @SerializedName("third_data")
    public String thirdData;

}
