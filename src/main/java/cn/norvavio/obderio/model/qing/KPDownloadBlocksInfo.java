/*
 * Parses the download plan of a file: a secure key, an optional whole-file SHA-1 and an ordered
 * list of blocks, each parsed by KPDownloadBlockInfo.parseJson. The input may wrap these under
 * "fileinfo". The getters derive the total size and block count and give bounds-checked access to
 * single blocks.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPDownloadBlocksInfo extends YunData {
    private static final long serialVersionUID = -7009182714488757772L;

    public KPDownloadBlocksInfo(JSONObject dk) throws JSONException {
        // Unwraps a nested "fileinfo" object when present; otherwise reads from the object itself.
        JSONObject inner = dk.optJSONObject("fileinfo");
        if (inner != null) {
            dk = inner;
        }

        final JSONArray jarr = dk.getJSONArray("blocks");
        final ArrayList<KPDownloadBlockInfo> blocks = new ArrayList<>(jarr.length());
        for (int i = 0; i < jarr.length(); i++) {
            blocks.add(KPDownloadBlockInfo.parseJson(jarr.getJSONObject(i)));
        }
        // secure_key is required and throws when missing; sha1 defaults to an empty string.
        this.secure_key = dk.getString("secure_key");
        this.sha1 = dk.optString("sha1");
        this.blocks = blocks;
    }

    public static KPDownloadBlocksInfo parseJson(JSONObject jsonObject) throws JSONException {
        return new KPDownloadBlocksInfo(jsonObject);
    }

    @Expose
    @SerializedName("secure_key")
    public final String secure_key;

    @Expose
    @SerializedName("sha1")
    public final String sha1;

    @Expose
    @SerializedName("blocks")
    public final ArrayList<KPDownloadBlockInfo> blocks;

    /**
     * Sums the block sizes; for example, blocks of 4194304 and 1000 bytes give 4195304.
     */
    public long getSize() {
        long size = 0L;
        if (this.blocks != null) {
            for (KPDownloadBlockInfo bi : this.blocks) {
                size += bi.size;
            }
        }
        return size;
    }


    /**
     * Returns null rather than throwing for an index outside 0 to count minus 1, e.g. index 2 of a
     * two-block list.
     */
    public KPDownloadBlockInfo getBlock(int index) {
        if (index < 0 || index > getBlockCount() - 1) {
            return null;
        }

        return this.blocks != null ? this.blocks.get(index) : null;
    }

    public int getBlockCount() {
        return this.blocks != null ? this.blocks.size() : 0;
    }

}
