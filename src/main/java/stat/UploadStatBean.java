/*
 * Immutable record of one upload request's outcome, handed to ReportSender. Gson writes each field
 * under its SerializedName key, so the JSON keys stay snake_case whatever the Java names are.
 */
package stat;

import com.google.gson.annotations.SerializedName;

/** One finished upload request, as the client statistics api takes it. */
public class UploadStatBean {
    @SerializedName("fail_content")
    public final String failContent;
    @SerializedName("duration")
    public final long duration;
    @SerializedName("host")
    public final String host;
    @SerializedName("method")
    public final String method;
    @SerializedName("size")
    public final long size;
    @SerializedName("status_code")
    public final int statusCode;
    @SerializedName("request_id")
    public final String requestId;

    /**
     * Takes the values in field declaration order, with method between host and size, and stores
     * them without checks.
     */
    public UploadStatBean(String failContent, long duration, String host, String method, long size, int statusCode, String requestId) {
        this.failContent = failContent;
        this.duration = duration;
        this.host = host;
        this.method = method;
        this.size = size;
        this.statusCode = statusCode;
        this.requestId = requestId;
    }
}
