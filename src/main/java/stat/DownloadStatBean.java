/*
 * Immutable record of one download request's outcome. Gson writes each field under its
 * SerializedName key, so renaming a Java field leaves the snake_case JSON keys unchanged.
 */
package stat;

import com.google.gson.annotations.SerializedName;

/** One finished download request, as the client statistics api takes it. */
public class DownloadStatBean {
    @SerializedName("fail_content")
    public final String failContent;
    @SerializedName("duration")
    public final long duration;
    @SerializedName("host")
    public final String host;
    @SerializedName("size")
    public final long size;
    @SerializedName("status_code")
    public final int statusCode;
    @SerializedName("tag")
    public final String tag;

    /**
     * Takes the values in field declaration order and stores them as given, without checks.
     */
    public DownloadStatBean(String failContent, long duration, String host, long size, int statusCode, String tag) {
        this.failContent = failContent;
        this.duration = duration;
        this.host = host;
        this.size = size;
        this.statusCode = statusCode;
        this.tag = tag;
    }
}
