/*
 * Keeps the values for one storage upload, like ALiOSSUploadAuthInfo but with an extra boolean
 * flag. Instances come only from parseJson, since the constructor is private. The getters return
 * the stored strings unchanged.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import org.json.JSONException;
import org.json.JSONObject;

public class HWOBSUploadAuthInfo extends YunData {

    private String object_key;
    private String authorization;
    private String upload_url;

    private String date;

    private String bucket_name;
    private boolean x_obs_newfilename_in_body;

    private HWOBSUploadAuthInfo(String object_key_, String authorization_, String upload_url_, String date_,
                                String bucket_name_, boolean x_obs_newfilename_in_body_) {
        object_key = object_key_;
        authorization = authorization_;
        upload_url = upload_url_;
        date = date_;
        bucket_name = bucket_name_;
        x_obs_newfilename_in_body = x_obs_newfilename_in_body_;
    }

    /**
     * The first three keys are required, and getString throws when any is missing; date and
     * bucket_name default to "". The flag is read from the hyphenated key
     * "x-obs-newfilename-in-body" and is false when absent.
     */
    public static HWOBSUploadAuthInfo parseJson(JSONObject obj) throws JSONException {
        return new HWOBSUploadAuthInfo(
                obj.getString("object_key"),
                obj.getString("authorization"),
                obj.getString("upload_url"),
                obj.optString("date"),
                obj.optString("bucket_name"),
                obj.optBoolean("x-obs-newfilename-in-body"));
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
