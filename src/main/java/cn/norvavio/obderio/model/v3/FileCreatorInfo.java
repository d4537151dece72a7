/*
 * Builds the creator or modifier of a file from JSON by reading the four base keys and passing
 * them to the field-wise RoleBaseInfo constructor. It adds no fields of its own.
 */
package cn.norvavio.obderio.model.v3;

import org.json.JSONException;
import org.json.JSONObject;

public class FileCreatorInfo extends RoleBaseInfo {
    private static final long serialVersionUID = 7690234302030180866L;

    public FileCreatorInfo(long id, String name, String avatar, long corpid) {
        super(id, name, avatar, corpid);
    }

    public static FileCreatorInfo fromJson(JSONObject json) throws JSONException {
        // Null input gives null. Absent ids read as 0 and absent texts as empty strings.
        if (json == null) return null;
        return new FileCreatorInfo(
                json.optLong("id"),
                json.optString("name"),
                json.optString("avatar"),
                json.optLong("corpid")
        );
    }
}
