/*
 * Plain text body parsed for type code 0. getText returns an empty string when the text is
 * missing, and the factory builds an empty instance when parsing fails.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

public class KIMText extends KIMMessageContent{
    @SerializedName("text")
    private String text;

    public String getText() {
        return text == null ? "" : text;
    }

    public KIMText(String text) {
        this.text = text;
    }
}
