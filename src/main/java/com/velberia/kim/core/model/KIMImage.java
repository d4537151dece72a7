/*
 * Image message content with method, format, dimensions, name, size, store key and thumbnail, all
 * mapped to JSON by Gson names and set through setters. The getters for format, name, store key
 * and thumbnail return an empty string in place of null, so callers need no null checks there. The
 * numeric fields read 0 until set.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

public class KIMImage extends KIMMessageContent {

  @SerializedName("method")
  private int method;

  @SerializedName("format")
  private String format;

  /**
   * Height and width are plain ints with no range check. Unset dimensions read as 0, so callers
   * computing an aspect ratio must guard against division by zero.
   */
  @SerializedName("height")
  private int height;

  @SerializedName("width")
  private int width;

  @SerializedName("name")
  private String name;

  @SerializedName("size")
  private long size;

  @SerializedName("store_key")
  private String storeKey;

  @SerializedName("thumbnail")
  private String thumbnail;

  public void setSize(long size) {
    this.size = size;
  }

  public void setMethod(int method) {
    this.method = method;
  }

  public String getFormat() {
    return format == null ? "" : format;
  }

  public int getHeight() {
    return height;
  }

  public void setStoreKey(String storeKey) {
    this.storeKey = storeKey;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public long getSize() {
    return size;
  }

  public String getStoreKey() {
    return storeKey == null ? "" : storeKey;
  }

  public String getThumbnail() {
    return thumbnail == null ? "" : thumbnail;
  }

  public int getWidth() {
    return width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getMethod() {
    return method;
  }

  public String getName() {
    return name == null ? "" : name;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
