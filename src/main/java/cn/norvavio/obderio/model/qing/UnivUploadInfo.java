/*
 * Holds the upload target store, the raw upload-info JSON and whether the server reported the file
 * as already existing. Store-specific upload credentials are parsed from the kept JSON on demand.
 * parseWithStore reads the response's "uploadinfo" object, using its own "store" when present and
 * the caller's otherwise, then copies the top-level "exist" flag.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.model.upload.UploadToken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class UnivUploadInfo {

    @Expose
    @SerializedName("store")
    public final String store;

    // value of the response's "exist" flag
    public boolean exists = false;

    public final JSONObject jsonObject;

    public UnivUploadInfo(String store, JSONObject jsonObject) {
        this.store = store;
        this.jsonObject = jsonObject;
    }

    /**
     * Throws JSONException when "store" is missing, which is why parseWithStore checks for the key
     * before calling it.
     */
    public static UnivUploadInfo parse(JSONObject o) throws JSONException {
        String store = o.getString("store");
        return new UnivUploadInfo(store, o);
    }

    /**
     * 通过传入的store字段来构造UploadInfo
     */
    public static UnivUploadInfo parseWithStore(JSONObject o, String store) throws YunJsonException {
        try {
            JSONObject fileinfo = o.getJSONObject("uploadinfo");
            UnivUploadInfo uploadInfo;
            if (!fileinfo.has("store")) {
                uploadInfo = new UnivUploadInfo(store, fileinfo);
            } else {
                uploadInfo = parse(fileinfo);
            }
            // An absent "exist" leaves exists false; a non-boolean value throws and surfaces as a
            // YunJsonException.
            if (o.has("exist")) {
                uploadInfo.exists = o.getBoolean("exist");
            }
            return uploadInfo;
        } catch (JSONException e) {
            throw new YunJsonException(o.toString(), e);
        }
    }

    public KS3UploadAuthInfo getKs3UploadAuthInfo() throws YunException {
        try {
            // Needs a "put_auth" object; "headers" is optional and is passed as null when absent.
            return KS3UploadAuthInfo.fromJson(jsonObject.getJSONObject("put_auth"), jsonObject.optJSONObject("headers"));
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public UploadToken getUploadParams() {
        return UploadToken.fromJson(jsonObject);
    }

    public TencentUploadAuthInfo getTencentUploadAuthInfo() throws YunException {
        try {
            return TencentUploadAuthInfo.fromJson(jsonObject.getJSONObject("put_auth"));
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

}
