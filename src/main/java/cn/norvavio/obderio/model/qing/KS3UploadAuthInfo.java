/*
 * Collects what a KS3 upload request needs from two JSON objects: the auth reply and an optional
 * object of extra headers. fromJson flattens the headers into a new HashMap, then passes that map
 * and the reply's values to the constructor, which stores them as given. upload_url,
 * authorization, date and content_type are required, and the rest fall back to defaults.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KS3 上传, json 中返回的数据
 */
public class KS3UploadAuthInfo extends YunData {

    private static final long serialVersionUID = 1474446185273282521L;

    public final String upload_url;
    public final String static_upload_url; // 域名
    public final String authorization;  // 授权码，签名信息
    public final String bucket_name; // bucketName
    public final String object_key; // 文件存储key 对象路径
    public final String date; // 请求日期
    public final String content_type; // 文件类型
    public final String encryption; // x-kss-server-side-encryption
    public final boolean x_kss_newfilename_in_body; // x-kss-newfilename-in-body
    public final Map<String, String> headers; // 附加的头信息


    public KS3UploadAuthInfo(String upload_url, String static_upload_url,
                             String authorization,
                             String bucket_name, String object_key, String date,
                             String content_type, String encryption,
                             boolean x_kss_newfilename_in_body,
                             Map<String, String> headers) {
        this.upload_url = upload_url;
        this.static_upload_url = static_upload_url;
        this.authorization = authorization;
        this.bucket_name = bucket_name;
        this.object_key = object_key;
        this.date = date;
        this.content_type = content_type;
        this.encryption = encryption;
        this.x_kss_newfilename_in_body = x_kss_newfilename_in_body;
        this.headers = headers;
    }

    public static KS3UploadAuthInfo fromJson(JSONObject json, JSONObject headers) throws JSONException {
        Map<String, String> headMap = new HashMap<>();
        // A null headers object yields an empty map, not null. Each header is read with getString
        // and keyed as in the JSON, and the fresh map means later changes to the headers object do
        // not reach this one.
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                String v = headers.getString(k);
                headMap.put(k, v);
            }
        }


        // Optional keys take org.json defaults: a missing static_upload_url, bucket_name,
        // object_key or encryption becomes an empty string, and a missing
        // x-kss-newfilename-in-body becomes false. The encryption and newfilename values come from
        // hyphenated keys, unlike the underscored field names.
        return new KS3UploadAuthInfo(
                json.getString("upload_url"),
                json.optString("static_upload_url"),
                json.getString("authorization"),
                json.optString("bucket_name"),
                json.optString("object_key"),
                json.getString("date"),
                json.getString("content_type"),
                json.optString("x-kss-server-side-encryption"),
                json.optBoolean("x-kss-newfilename-in-body"),
                headMap

        );
    }
}
