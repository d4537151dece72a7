/*
 * Verification reply holding the result and ssid strings, with any parse failure reported as
 * YunException.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SafeVerify extends YunData {
    @Expose
    @SerializedName("result")
    public final String result;

    @Expose
    @SerializedName("ssid")
    public final String ssid;

    public SafeVerify(final JSONObject json) throws YunException {
        super(json);

        // The catch always rethrows, so both final fields are definitely assigned whenever
        // construction returns; a null json surfaces as a YunException wrapping the
        // NullPointerException.
        try {
            result = json.optString("result");
            ssid = json.optString("ssid");
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    public static SafeVerify parse(final JSONObject json) throws YunException {
        return new SafeVerify(json);
    }
}
