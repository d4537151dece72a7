/*
 * Holds the six string values a KS3 block upload needs, read from the uploadinfo object nested in
 * a reply. fromJson is the JSON entry point and rethrows any parse failure as a YunJsonException
 * carrying the whole reply text.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.model.YunData;

import org.json.JSONException;
import org.json.JSONObject;

public class KS3BlockUploadInfo extends YunData {

    public final String authorization;
    public final String bucket_name;
    public final String content_type;
    public final String date;
    public final String object_key;
    public final String url;

    public KS3BlockUploadInfo(
            String authorization, String bucket_name,
            String content_type, String date,
            String object_key, String url
    ) {
        this.authorization = authorization;
        this.bucket_name = bucket_name;
        this.content_type = content_type;
        this.date = date;
        this.object_key = object_key;
        this.url = url;
    }

    public static KS3BlockUploadInfo fromJson(JSONObject json) {
        try {
            // All six keys inside uploadinfo are required, and a missing uploadinfo or any missing
            // key lands in the catch below.
            JSONObject uploadInfo = json.getJSONObject("uploadinfo");
            return new KS3BlockUploadInfo(
                    uploadInfo.getString("authorization"),
                    uploadInfo.getString("bucket_name"),
                    uploadInfo.getString("content_type"),
                    uploadInfo.getString("date"),
                    uploadInfo.getString("object_key"),
                    uploadInfo.getString("url")
            );
        } catch (JSONException e) {
            // sneakyThrow never returns. The throw in front of it only satisfies the compiler, and
            // the generic cast lets YunJsonException leave a method that has no throws clause.
            throw sneakyThrow(new YunJsonException(json.toString(), e));
        }
    }

    // throws the exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
