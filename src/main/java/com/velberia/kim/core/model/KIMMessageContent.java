/*
 * Common base for message body classes, holding the local file path and local cover path that Gson
 * maps under the keys localPath and coverLocalPath, alongside each subclass's own fields.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

public abstract class KIMMessageContent {

    @SerializedName("localPath")
    protected String localPath; // 消息缓存在本地的文件路径;

    @SerializedName("coverLocalPath")

    protected String coverLocalPath;

    /**
     * 获取本地封面保存路径
     *
     * @return 封面路径
     */
    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setCoverLocalPath(String coverLocalPath) {
        this.coverLocalPath = coverLocalPath;
    }
}
