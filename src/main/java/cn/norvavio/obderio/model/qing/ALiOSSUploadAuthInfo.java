/*
 * Keeps the values needed to upload one object to storage: object key, authorization string,
 * upload URL, date and bucket name. The constructor is private, so parseJson is the only way to
 * create one. The getters only return what it stored.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import org.json.JSONException;
import org.json.JSONObject;

public class ALiOSSUploadAuthInfo extends YunData {

    private String object_key;
    private String authorization;
    private String upload_url;

    private String date;

    private String bucket_name;

    private ALiOSSUploadAuthInfo(String object_key_, String authorization_, String upload_url_, String date_,
                                 String bucket_name_) {
        object_key = object_key_;
        authorization = authorization_;
        upload_url = upload_url_;
        date = date_;
        bucket_name = bucket_name_;
    }

    /**
     * object_key, authorization and upload_url are required, and getString throws if any is
     * absent; date and bucket_name default to empty strings.
     */
    public static ALiOSSUploadAuthInfo parseJson(JSONObject obj) throws JSONException {
        return new ALiOSSUploadAuthInfo(
                obj.getString("object_key"),
                obj.getString("authorization"),
                obj.getString("upload_url"),
                obj.optString("date"),
                obj.optString("bucket_name"));
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getDate() {
        return date;
    }

    public String getObjectKey() {
        return object_key;
    }

    public String getUploadUrl() {
        return upload_url;
    }
}
