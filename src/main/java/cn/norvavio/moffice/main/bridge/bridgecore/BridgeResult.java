package cn.norvavio.moffice.main.bridge.bridgecore;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer of a bridge call: {"result":"ok"|error,"msg":…,"data":…}. */
public class BridgeResult {
    private String result = "ok";
    private String msg = "";
    private Object data;

    public void set(String result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public void setError(String result, String msg) {
        set(result, msg);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void putJsonData(JSONObject data) {
        this.data = data;
    }

    public void putStringData(String data) {
        this.data = data;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("msg", msg);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException ignored) {
            // keys are fixed and non-null
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
