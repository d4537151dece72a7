package com.cydelix.media;

/**
 * What MediaHelper.selectPhoto asks the gallery for, and the request code the picks come back
 * under.
 */
public class MediaSelectConfig {
    private int maxSelectNum = 9;
    private boolean enableCompress;
    /** In KB: smaller images are not compressed. */
    private int minCompressSize = 100;
    private int requestCode;

    public int getMaxSelectNum() { return maxSelectNum; }

    public void setMaxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; }

    public boolean getEnableCompress() { return enableCompress; }

    public boolean isEnableCompress() { return enableCompress; }

    public void setEnableCompress(boolean enableCompress) { this.enableCompress = enableCompress; }

    public int getMinCompressSize() { return minCompressSize; }

    public void setMinCompressSize(int minCompressSize) { this.minCompressSize = minCompressSize; }

    public int getRequestCode() { return requestCode; }

    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
}
