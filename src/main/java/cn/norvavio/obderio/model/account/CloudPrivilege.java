/*
 * Gson-mapped holder for one privilege entry. The JSON keys total, time, effect_at and expire_at
 * fill four long fields, which stay 0 when a key is absent, and toString prints all four.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudPrivilege extends YunData {

    @Expose
    @SerializedName("total")
    private long mTotal;
    @Expose
    @SerializedName("time")
    private long mTime;
    @Expose
    @SerializedName("effect_at")
    private long mEffectAt;
    @Expose
    @SerializedName("expire_at")
    private long mExpireAt;

    @Override
    public String toString() {
        return "CloudPrivilege{" +
                "mTotal=" + mTotal +
                ", mTime=" + mTime +
                ", mEffectAt=" + mEffectAt +
                ", mExpireAt=" + mExpireAt +
                '}';
    }
}
