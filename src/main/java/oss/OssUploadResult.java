package oss;

/**
 * Headers of a successful OSS PUT; uploadKey is the object key the commit names.
 */
public class OssUploadResult {
    public String server;
    public String eTag;
    public String date;
    public String requestId;
    public String hashCrc64ecma;
    public String contentMd5;
    public String serverTime;
    public String uploadKey;
}
