package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import org.json.JSONObject;

/** The answer of /p/bind/status: the result and which accounts are bound ("binds", by type). */
public class BindStatus extends YunData {
    public final String result;
    public final JSONObject binds;

    public BindStatus(JSONObject json) {
        super(json);
        result = json.optString("result");
        binds = json.optJSONObject("binds");
    }
}
