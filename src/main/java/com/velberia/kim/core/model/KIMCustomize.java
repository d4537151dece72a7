/*
 * Custom message content holding a content string and a type, mapped to JSON by Gson names. Both
 * getters return an empty string for null, and only the content can be changed after construction.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

public class KIMCustomize extends KIMMessageContent {

  @SerializedName("content")
  private String content;

  @SerializedName("customize_type")
  private String customizeType;

  public KIMCustomize(String content, String customizeType) {
    this.content = content;
    this.customizeType = customizeType;
  }

  public String getContent() {
    return content == null ? "" : content;
  }

  public String getCustomizeType() {
    return customizeType == null ? "" : customizeType;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
