/*
 * Voice message body parsed by the factory for type code 3. Its fields match the JSON keys in the
 * SerializedName annotations, including sampling details such as bit depth, channel count and
 * sample rate. String getters return "" for missing values, and numeric fields read 0 when absent.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 语音
 */
public class KIMVoice extends KIMMessageContent {
    /**
     * 语音格式
     */
    @SerializedName("format")
    private String format;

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
     * Stored under the JSON key codes; getCodes returns "" when it is absent.
     */
    @SerializedName("codes")
    private String codes;

    /**
     * 方式
     */
    @SerializedName("method")
    private int method;

    /**
     * 采样精度
     */
    @SerializedName("sample_bits")
    private int sampleBits;

    /**
     * 声道数
     */
    @SerializedName("channel")
    private int channel;

    /**
     * 采样率
     */
    @SerializedName("sample_rate")
    private int sampleRate;

    /**
     * Storage key of the voice file; getStoreKey maps null to an empty string.
     */
    @SerializedName("store_key")
    private String storeKey;

    /**
     * Setters assign values as given, with no validation of duration, size or sampling values.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public int getMethod() {
        return method;
    }

    public int getSampleBits() {
        return sampleBits;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getSize() {
        return size;
    }

    public String getStoreKey() {
        return storeKey == null ? "" : storeKey;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSampleBits(int sampleBits) {
        this.sampleBits = sampleBits;
    }

    public String getCodes() {
        return codes == null ? "" : codes;
    }

    public long getDuration() {
        return duration;
    }

    public int getChannel() {
        return channel;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
