/*
 * Log collection settings as parsed by Gson, which fills the private fields from the snake_case
 * keys named by SerializedName. The class offers getters only, so the settings cannot be changed
 * after parsing. Any key the server omits keeps Java's default: false, zero or null.
 */
package cn.norvavio.yun.meetingbase.bean;

import com.google.gson.annotations.SerializedName;

/** Log collection settings sent by the server: whether to collect, and how long/many/large files may be kept. */
public class LogConfig {
    @SerializedName("should_collect")
    private boolean shouldCollect;
    /** Seconds. */
    @SerializedName("max_file_age")
    private long maxFileAge;
    @SerializedName("max_file_count")
    private int maxFileCount;
    @SerializedName("max_file_size")
    private long maxFileSize;
    @SerializedName("file_path")
    private String filePath;

    public boolean isShouldCollect() {
        return shouldCollect;
    }

    public long getMaxFileAge() {
        return maxFileAge;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        // Prints every field, filePath in quotes, so settings can be logged as received.
        return "LogConfig{shouldCollect=" + shouldCollect + ", maxFileAge=" + maxFileAge + ", maxFileCount=" + maxFileCount
                + ", maxFileSize=" + maxFileSize + ", filePath='" + filePath + "'}";
    }
}
