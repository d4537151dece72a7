/*
 * Describes where a file can be downloaded from, keeping the raw JSON so that store-specific
 * download details can be parsed from it on demand. parseWithStore reads the response's "fileinfo"
 * object and fills in the caller's store when that object has no "store" key of its own. Each get
 * method hands the same kept JSON to a store-specific parser. JSON errors from the S3, KP, KS3 and
 * QiNiu parsers are rethrown as YunException.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import storage.ObsDownloadInfo;
import storage.OssDownloadInfo;
import storage.RefererDownloadInfo;

public class UnivDownloadInfo extends YunData {

    private static final long serialVersionUID = 7843249047554646361L;
    @Expose
    @SerializedName("url")
    public final String url;

    @Expose
    @SerializedName("store")
    public final String store;

    @Expose
    @SerializedName("real_store")
    public final String real_store;

    /**
     * The full object the fields were read from; every get method parses its store-specific
     * details from it.
     */
    public final JSONObject jsonObject;

    /**
     * Used when the JSON carries no "store" key: the store comes from the caller, and the
     * superclass gets emptyJson instead of this object. url and real_store fall back to
     * optString's default when missing.
     */
    public UnivDownloadInfo(String store, JSONObject jsonObject) {
        super(emptyJson);
        this.store = store;
        this.jsonObject = jsonObject;
        url = jsonObject.optString("url");
        real_store = jsonObject.optString("real_store");
    }

    /**
     * Requires a "store" key, since getString throws JSONException without it, while url and
     * real_store stay optional.
     */
    public UnivDownloadInfo(JSONObject o) throws JSONException {
        super(o);
        store = o.getString("store");
        jsonObject = o;
        url = o.optString("url");
        real_store = o.optString("real_store");
    }

    public static UnivDownloadInfo parse(JSONObject o) throws JSONException {
        return new UnivDownloadInfo(o);
    }

    /**
     * 通过传入的store字段来构造DownloadInfo
     */
    public static UnivDownloadInfo parseWithStore(JSONObject o, String store) throws YunJsonException {
        try {
            JSONObject fileinfo = o.getJSONObject("fileinfo");
            // A "store" inside fileinfo wins over the argument; for example, fileinfo {"url":"u"}
            // with store "ks3" yields store "ks3", but fileinfo {"store":"s3"} yields "s3"
            // whatever was passed.
            if (!fileinfo.has("store")) {
                return new UnivDownloadInfo(store, fileinfo);
            } else {
                return parse(fileinfo);
            }
        } catch (JSONException e) {
            // A missing "fileinfo" object or a bad nested field is reported together with the
            // whole response text.
            throw new YunJsonException(o.toString(), e);
        }
    }

    public S3DownloadInfo getS3DownloadInfo() throws YunException {
        try {
            return S3DownloadInfo.fromJson(jsonObject);
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public KPDownloadBlocksInfo getKpBlocksInfo() throws YunException {
        try {
            return KPDownloadBlocksInfo.parseJson(jsonObject);
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public KS3DownloadInfo getKs3DownloadInfo() throws YunException {
        try {
            return KS3DownloadInfo.fromJson(jsonObject);
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    public QiNiuDownloadInfo getQiNiuDownloadInfo() throws YunException {
        try {
            return QiNiuDownloadInfo.fromJson(jsonObject);
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    /**
     * Nothing is caught here; any YunException raised by the Tencent parser propagates unchanged.
     */
    public TencentDownloadInfo getTencentDownloadInfo() throws YunException {
        return TencentDownloadInfo.fromJson(jsonObject);
    }

    /**
     * These three wrap the kept JSON in storage-module types directly and declare no checked
     * exception.
     */
    public RefererDownloadInfo getRefererInfo() {
        return new RefererDownloadInfo(jsonObject);
    }

    public ObsDownloadInfo getObsInfo() {
        return new ObsDownloadInfo(jsonObject);
    }

    public OssDownloadInfo getOssInfo() {
        return new OssDownloadInfo(jsonObject);
    }
}
