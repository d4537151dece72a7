/*
 * Describes one downloadable block: its SHA-1 string, its size and the URLs it can be fetched
 * from. The public constructor stores the given list as passed, while parseJson builds that list
 * from JSON.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPDownloadBlockInfo extends YunData {

    private static final long serialVersionUID = -3896717630025743115L;

    public KPDownloadBlockInfo(String sha1, long size, ArrayList<String> urls) {
        this.sha1 = sha1;
        this.size = size;
        this.urls = urls;
    }

    /**
     * urls, sha1 and size are all required; a missing key or a non-string URL element makes the
     * call throw JSONException.
     */
    public static KPDownloadBlockInfo parseJson(JSONObject jsonObject) throws JSONException {
        final JSONArray jarr = jsonObject.getJSONArray("urls");
        final ArrayList<String> urls = new ArrayList<>(jarr.length());
        for (int i = 0; i < jarr.length(); i++) {
            urls.add(jarr.getString(i));
        }

        return new KPDownloadBlockInfo(jsonObject.getString("sha1"),jsonObject.getLong("size"), urls);
    }

    @Expose
    @SerializedName("sha1")
    public final String sha1;

    @Expose
    @SerializedName("size")
    public final long size;

    @Expose
    @SerializedName("urls")
    public final ArrayList<String> urls;

}
