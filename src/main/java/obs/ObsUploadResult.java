package obs;

/**
 * Headers of a successful OBS PUT; uploadKey is the object key the commit names.
 */
public class ObsUploadResult {
    public String server;
    public String eTag;
    public String date;
    public String requestId;
    public String id2;
    public String uploadKey;
}
