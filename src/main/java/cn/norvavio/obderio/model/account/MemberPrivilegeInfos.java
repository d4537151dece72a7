/*
 * Groups privilege info for the current, next and top membership levels, each parsed from a nested
 * object that supplies its own level.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPrivilegeInfos extends YunData {

    private static final long serialVersionUID = -1898681823925655671L;

    @Expose
    @SerializedName("mCurrentInfo")
    public final MemberPrivilegeInfo mCurrentInfo;


    @Expose
    @SerializedName("mNextLevelInfo")
    public final MemberPrivilegeInfo mNextLevelInfo;

    @Expose
    @SerializedName("mTopLevelInfo")
    public final MemberPrivilegeInfo mTopLevelInfo;

    /**
     * 全部会员等级的信息
     */
    @Expose
    @SerializedName("mAllMemberInfos")
    public List<MemberPrivilegeInfo> mAllMemberInfos;

    public MemberPrivilegeInfos(final JSONObject json) throws JSONException {
        super(json);
        // optJSONObject yields null for an absent or non-object key, and the matching level field
        // is then null.
        JSONObject currentInfo = json.optJSONObject("mCurrentInfo");
        JSONObject nextLevelInfo = json.optJSONObject("mNextLevelInfo");
        JSONObject topLevelInfo = json.optJSONObject("mTopLevelInfo");

        if (currentInfo != null) {
            // The nested object must carry level and every key that MemberPrivilegeInfo reads;
            // otherwise getLong throws and the whole constructor fails, even if the other levels
            // are well formed.
            mCurrentInfo = MemberPrivilegeInfo.parse(currentInfo.getLong("level"), currentInfo);
        } else {
            mCurrentInfo = null;
        }

        if (nextLevelInfo != null) {
            mNextLevelInfo = MemberPrivilegeInfo.parse(nextLevelInfo.getLong("level"), nextLevelInfo);
        } else {
            mNextLevelInfo = null;
        }

        if (topLevelInfo != null) {
            mTopLevelInfo = MemberPrivilegeInfo.parse(topLevelInfo.getLong("level"), topLevelInfo);
        } else {
            mTopLevelInfo = null;
        }
    }
}
