package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Temporary credentials and target of an S3 upload. accesskey, secretkey, bucket and key are
 * required; sessiontoken, region and uploadhost may be empty.
 */
public class S3UploadAuthInfo extends YunData {

    public final String accesskey;
    public final String secretkey;
    public final String sessiontoken;
    public final String region;
    public final String uploadhost;
    public final String bucket;
    public final String key;

    public S3UploadAuthInfo(JSONObject obj) throws JSONException {
        super(obj);
        this.accesskey = obj.getString("accesskey");
        this.secretkey = obj.getString("secretkey");
        this.sessiontoken = obj.optString("sessiontoken");
        this.region = obj.optString("region");
        this.uploadhost = obj.optString("uploadhost");
        this.bucket = obj.getString("bucket");
        this.key = obj.getString("key");
    }

    public static S3UploadAuthInfo fromJson(JSONObject json) throws JSONException {
        return new S3UploadAuthInfo(json);
    }
}
