/*
 * File message content whose method, name, size and store key are filled through setters and
 * mapped to JSON by Gson names. The name and store key getters return an empty string in place of
 * null, and the numeric fields read 0 until set.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

public class KIMFile extends KIMMessageContent {

  @SerializedName("method")
  private int method;

  @SerializedName("name")
  private String name;

  @SerializedName("size")
  private long size;

  @SerializedName("store_key")
  private String storeKey;

  public void setMethod(int method) {
    this.method = method;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setStoreKey(String storeKey) {
    this.storeKey = storeKey;
  }

  public long getSize() {
    return size;
  }

  public String getStoreKey() {
    return storeKey == null ? "" : storeKey;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public int getMethod() {
    return method;
  }

  public String getName() {
    return name == null ? "" : name;
  }

}
