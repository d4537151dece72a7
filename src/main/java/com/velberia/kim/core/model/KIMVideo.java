/*
 * Video message body, filled by Gson when the factory parses type code 5, or through the setters.
 * Its fields mirror the JSON keys named in the SerializedName annotations. String getters turn a
 * missing value into an empty string, while numeric fields such as duration, size and the cover
 * dimensions read 0 when absent.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 视频
 */
public class KIMVideo extends KIMMessageContent {
    /**
     * 时长
     */
    @SerializedName("duration")
    private long duration;

    /**
     * 文件大小
     */
    @SerializedName("size")
    private long size;

    /**
     * 方式
     */
    @SerializedName("method")
    private int method;

    /**
     * Has no Javadoc like its neighbours; getName returns "" when the key is missing.
     */
    @SerializedName("name")
    private String name;

    /**
     * 视频格式
     */
    @SerializedName("format")
    private String format;

    /**
     * 视频编码
     */
    @SerializedName("codec")
    private String codec;

    /**
     * 封面的存储 key
     */
    @SerializedName("cover_store_key")
    private String coverStoreKey;

    /**
     * 封面高度
     */
    @SerializedName("cover_height")
    private int coverHeight;

    /**
     * 封面宽度
     */
    @SerializedName("cover_width")
    private int coverWidth;

    /**
     * 存储 key
     */
    @SerializedName("store_key")
    private String storeKey;

    /**
     * Setters store values as given, with no range checks, so negative sizes or durations pass
     * through unchanged.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setCoverStoreKey(String coverStoreKey) {
        this.coverStoreKey = coverStoreKey;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    /**
     * getFormat, getName, getStoreKey, getCodec and getCoverStoreKey each map null to "". The
     * inherited coverLocalPath is a separate field from coverStoreKey and is returned as is,
     * possibly null.
     */
    public String getFormat() {
        return format == null ? "" : format;
    }

    public int getMethod() {
        return method;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public long getSize() {
        return size;
    }

    public String getStoreKey() {
        return storeKey == null ? "" : storeKey;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public String getCodec() {
        return codec == null ? "" : codec;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getCoverStoreKey() {
        return coverStoreKey == null ? "" : coverStoreKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }
}
