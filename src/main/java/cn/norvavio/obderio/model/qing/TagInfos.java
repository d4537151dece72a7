package cn.norvavio.obderio.model.qing;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** The "tags" array of a FileInfo, each tag kept as the JSON text the server sent. */
public class TagInfos extends YunData {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("tags")
    public final ArrayList<String> tags = new ArrayList<>();

    public static TagInfos parseJson(JSONArray array) throws JSONException {
        TagInfos infos = new TagInfos();
        for (int i = 0; i < array.length(); i++) {
            infos.tags.add(String.valueOf(array.get(i)));
        }
        return infos;
    }
}
