/*
 * Merged-forward message content: a title with per-language variants, a time range, the ids of the
 * forwarded messages and a list of previews. The title, each preview's name and each preview's
 * content are resolved by looking up the current locale's language tag in the matching map. They
 * fall back to the plain field when the map is missing or the entry is empty.
 */
package com.velberia.kim.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvavio.woa.lib.utils.ContextUtils;
import com.norvavio.woa.lib.utils.LocaleUtils;

import java.util.List;
import java.util.Map;

public class KIMMergeForward extends KIMMessageContent {

  @SerializedName("title")
  private String title;

  @SerializedName("title_i18n")
  private Map<String, String> titleI18n;

  @SerializedName("end_time")
  private long endTime;

  @SerializedName("msg_ids")
  private List<Long> msgIds;

  @SerializedName("msg_previews")
  private List<KIMMsgPreview> msgPreview;

  @SerializedName("start_time")
  private long startTime;

  public long getEndTime() {
    return endTime;
  }

  /**
   * Returns the stored list itself, which is null when it was never set.
   */
  public List<Long> getMsgIds() {
    return msgIds;
  }

  public List<KIMMsgPreview> getMsgPreview() {
    return msgPreview;
  }

  public long getStartTime() {
    return startTime;
  }

  public static class KIMMsgPreview {

    @SerializedName("ctime")
    private long ctime;

    @SerializedName("contentPreviews")
    private String contentPreviews;

    @SerializedName("name")
    private String name;

    @SerializedName("msgId")
    private long msgId;

    @SerializedName("sender")
    private String sender;

    @SerializedName("name_i18n")
    public Map<String, String> nameI18n;

    @SerializedName("contentPreviews_i18n")
    public Map<String, String> contentPreviewsI18NMap;

    public long getCtime() {
      return ctime;
    }

    public long getMsgId() {
      return msgId;
    }

    /**
     * 本地化优先
     */
    public String getLocalizedContentPreview() {
      if (contentPreviewsI18NMap != null) {
        // The key is the full language tag, such as en-US. A map keyed only by en has no entry for
        // en-US, so the plain field is used.
        String local = LocaleUtils.INSTANCE.getLocale(ContextUtils.getContext()).toLanguageTag();
        String localizedContentPreview = contentPreviewsI18NMap.get(local);
        if (!TextUtils.isEmpty(localizedContentPreview)) {
          return localizedContentPreview;
        }
      }
      // Falls back to an empty string, so the result is never null.
      return contentPreviews != null ? contentPreviews : "";
    }

    /**
     * 本地化优先
     */
    public String getLocalizedName() {
      if (nameI18n != null) {
        String local = LocaleUtils.INSTANCE.getLocale(ContextUtils.getContext()).toLanguageTag();
        String localizedName = nameI18n.get(local);
        if (!TextUtils.isEmpty(localizedName)) {
          return localizedName;
        }
      }
      // Unlike the preview and title getters, this returns the raw name, which may be null.
      return name;
    }

    public String getSender() {
      return sender;
    }
  }

  /**
   * 本地化优先
   */
  public String getLocalizedTitle() {
    if(titleI18n != null) {
      String local = LocaleUtils.INSTANCE.getLocale(ContextUtils.getContext()).toLanguageTag();
      String localizedTitle = titleI18n.get(local);
      if (!TextUtils.isEmpty(localizedTitle)) {
        return localizedTitle;
      }
    }

    return title == null ? "" : title;
  }
}
