/*
 * Server reply that carries a bridge session and signature, on top of the shared CommonResult
 * fields.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

@Keep
public class BridgeSignBean extends CommonResult<BridgeSignBean> {
    /**
     * With no SerializedName annotation, Gson matches these fields to the JSON keys bridge_session
     * and bridge_signature, so renaming a field changes the key it is read from.
     */
    public String bridge_session;
    public String bridge_signature;

    @Override
    public String toString() {
        return "BridgeSignBean{" +
            "bridge_session='" + bridge_session + '\'' +
            ", bridge_signature='" + bridge_signature + '\'' +
            '}';
    }
}
