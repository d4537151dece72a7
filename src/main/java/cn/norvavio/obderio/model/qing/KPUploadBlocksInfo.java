/*
 * Parses an upload-blocks reply into one of two shapes. When the object has a stoid key, only
 * stoid is set and the other four fields are null. Otherwise stoid is null and file_meta,
 * secure_key, node_urls and block_metas are filled from their keys. getBlockCount and getBlock
 * read block_metas, so they apply only to the block shape.
 */
package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPUploadBlocksInfo extends YunData {
    private static final long serialVersionUID = -1463136389010589345L;

    @Expose
    @SerializedName("stoid")
    public final String stoid;

    @Expose
    @SerializedName("file_meta")
    public final String file_meta;

    @Expose
    @SerializedName("secure_key")
    public final String secure_key;

    @Expose
    @SerializedName("node_urls")
    public final ArrayList<String> node_urls;

    @Expose
    @SerializedName("block_metas")
    public final ArrayList<KPUploadBlockInfo> block_metas;

    public KPUploadBlocksInfo(JSONObject obj) throws JSONException {
        super(obj);

        if (obj.has("stoid")) {
            this.stoid = obj.getString("stoid");
            this.file_meta = null;
            this.secure_key = null;
            this.node_urls = null;
            this.block_metas = null;
        } else {
            // Each key in this branch is required, so a missing node_urls, file_meta, secure_key
            // or block_metas throws JSONException. The URLs keep their array order.
            JSONArray urlsArr = obj.getJSONArray("node_urls");
            ArrayList<String> urls = new ArrayList<>(urlsArr.length());
            for (int i = 0; i < urlsArr.length(); i++) {
                urls.add(urlsArr.getString(i));
            }

            this.stoid = null;
            this.file_meta = obj.getString("file_meta");
            this.secure_key = obj.getString("secure_key");
            this.node_urls = urls;

            this.block_metas = KPUploadBlockInfo.parseList(obj.getJSONArray("block_metas"));
        }
    }

    public int getBlockCount() {
        return block_metas.size();
    }

    public KPUploadBlockInfo getBlock(int index) {
        // Out-of-range indexes return null instead of throwing: with 3 blocks, index 3 or -1 gives
        // null, and 0 to 2 give an element.
        if (index < 0 || index > getBlockCount() - 1) {
            return null;
        }
        return block_metas.get(index);
    }
}
