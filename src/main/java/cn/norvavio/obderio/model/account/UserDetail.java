/*
 * Aggregate of a user's profile, workspaces, storage, membership and company details; it is not a
 * YunData, so the expose-only Gson conversion does not apply to it.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.plussvr.Workspaces;

import java.io.Serializable;

public class UserDetail implements Serializable {
    private UserProfile userProfile;
    private Workspaces workspaces;
    private SpaceInfo space;
    private VipInfo vipInfo;
    private CloudPrivileges cloudPrivileges;
    private String companyName;
    private boolean isCompanyManager;
    private long adsFreeExpireTime;   // 去广告特权过期时间
    private MemberPrivilegeInfos memberPrivilegeInfos;
}
