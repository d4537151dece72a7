/*
 * Wraps an upload reply. parse pulls out the store name and the exist flag and keeps the
 * uploadinfo object, and each get*Info method later builds one backend's credentials from it on
 * demand. The KS3, Tencent, S3, OBS and OSS getters read its put_auth sub-object, while the Qiniu
 * getter reads uploadinfo whole. JSON errors surface as YunJsonException at parse time and as
 * YunException afterwards.
 */
package ticket;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.model.qing.ALiOSSUploadAuthInfo;
import cn.norvavio.obderio.model.qing.HWOBSUploadAuthInfo;
import cn.norvavio.obderio.model.qing.KS3UploadAuthInfo;
import cn.norvavio.obderio.model.qing.S3UploadAuthInfo;
import cn.norvavio.obderio.model.qing.TencentUploadAuthInfo;
import cn.norvavio.obderio.model.upload.UploadToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to an upload request: the storage type the server chose, whether it already holds a file
 * with this hash, and the raw "uploadinfo" object from which each backend's credentials are read.
 */
public class UploadTicket {
    public final String storageType;
    public final boolean fileExists;
    private final JSONObject info;

    public UploadTicket(String storageType, boolean fileExists, JSONObject info) {
        this.storageType = storageType;
        this.fileExists = fileExists;
        this.info = info;
    }

    /** "store" is read from "uploadinfo" when it has one, else from the reply itself. */
    public static UploadTicket parse(JSONObject o) throws YunJsonException {
        try {
            // A missing uploadinfo throws JSONException here, so parse fails rather than return a
            // ticket without credentials.
            JSONObject info = o.getJSONObject("uploadinfo");
            // For example, {"store":"ks3","uploadinfo":{"store":"obs"}} gives storageType obs.
            // exist defaults to false when absent.
            String store = info.has("store") ? info.getString("store") : o.getString("store");
            return new UploadTicket(store, o.optBoolean("exist"), info);
        } catch (JSONException e) {
            throw new YunJsonException(o.toString(), e);
        }
    }

    private JSONObject putAuth() throws JSONException {
        // Throws JSONException when put_auth is absent, and each getter turns that into
        // YunException.
        return info.getJSONObject("put_auth");
    }

    public KS3UploadAuthInfo getKs3Info() throws YunException {
        try {
            // Only KS3 also receives the optional headers object, which is null when uploadinfo
            // has none.
            return KS3UploadAuthInfo.fromJson(putAuth(), info.optJSONObject("headers"));
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public TencentUploadAuthInfo getTencentInfo() throws YunException {
        try {
            return TencentUploadAuthInfo.fromJson(putAuth());
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    /**
     * Reads uploadinfo itself and declares no YunException.
     */
    public UploadToken getQiniuInfo() {
        return UploadToken.fromJson(info);
    }

    public S3UploadAuthInfo getS3Info() throws YunException {
        try {
            return S3UploadAuthInfo.fromJson(putAuth());
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public HWOBSUploadAuthInfo getObsInfo() throws YunException {
        try {
            return HWOBSUploadAuthInfo.parseJson(putAuth());
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public ALiOSSUploadAuthInfo getOssInfo() throws YunException {
        try {
            return ALiOSSUploadAuthInfo.parseJson(putAuth());
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }
}
