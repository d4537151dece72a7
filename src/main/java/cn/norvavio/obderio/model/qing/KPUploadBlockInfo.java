/*
 * Holds the server's answer for one upload block: two metadata strings and an is_existed value
 * kept as a long. parseList turns an array of such objects into a list in array order, each
 * through parseJson.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPUploadBlockInfo extends YunData {
    private static final long serialVersionUID = 1780484487332390438L;
    @Expose
    @SerializedName("block_meta")
    public final String block_meta;

    @Expose
    @SerializedName("commit_meta")
    public final String commit_meta;

    @Expose
    @SerializedName("is_existed")
    public final long is_existed;

    public KPUploadBlockInfo(
            String block_meta,
            String commit_meta,
            long is_existed) {
        this.block_meta = block_meta;
        this.commit_meta = commit_meta;
        this.is_existed = is_existed;
    }

    /**
     * Every element must be a JSON object; otherwise getJSONObject throws and no list is returned.
     */
    public static ArrayList<KPUploadBlockInfo> parseList(JSONArray blocks) throws JSONException {
        final ArrayList<KPUploadBlockInfo> bs = new ArrayList<>(blocks.length());
        for (int i = 0; i < blocks.length(); i++) {
            bs.add(parseJson(blocks.getJSONObject(i)));
        }
        return bs;
    }

    /**
     * The two metadata strings default to "" when missing, but is_existed is required and getLong
     * throws without it.
     */
    public static KPUploadBlockInfo parseJson(JSONObject jObj) throws JSONException {
        return new KPUploadBlockInfo(
                jObj.optString("block_meta"),
                jObj.optString("commit_meta"),
                jObj.getLong("is_existed"));
    }

}
