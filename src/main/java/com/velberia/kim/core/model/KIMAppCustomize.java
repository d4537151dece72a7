/*
 * Custom message content with a content string, a type and a description, mapped to JSON by Gson
 * field names. The content and type getters return an empty string in place of null, while the
 * description getter can return null.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

public class KIMAppCustomize extends KIMMessageContent {

  @SerializedName("content")
  private String content;

  @SerializedName("customize_type")
  private String customizeType;

  @SerializedName("msg_desc")
  private String msgDesc;

  public KIMAppCustomize(String content, String customizeType, String msgDesc) {
    this.content = content;
    this.customizeType = customizeType;
    this.msgDesc = msgDesc;
  }

  public String getContent() {
    return content == null ? "" : content;
  }

  public String getCustomizeType() {
    return customizeType == null ? "" : customizeType;
  }

  public String getMsgDesc() {
    return msgDesc;
  }
}
