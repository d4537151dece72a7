/*
 * Gson holder for the store and store_key fields of an upload result.
 */
package com.velberia.kim.core.jobs.transmission;

import com.google.gson.annotations.SerializedName;

public class UploadModel {
  @SerializedName("store")
  public String store;

  @SerializedName("store_key")
  public String storeKey;
}
