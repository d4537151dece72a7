package cn.norvavio.yun.sdk.api.login;

import cn.norvavio.yun.sdk.bean.BaseData;
import cn.norvavio.yun.sdk.bean.DoubleCheckData;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginInfo;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.obderio.exception.YunException;

/**
 * 登录相关的API接口
 */
public interface LoginApiStrategy {
    /**
     * 多人登录表态，检查登录态
     */
    ManyAccountList getLoggedInManyAccountList(@Deprecated String kso_sid, @Deprecated String hrUrl) throws YunException;

    /**
     * 多人登录-检查登录态
     */
    ManyAccountList getManyAccountList(String sid, @Deprecated String hrUrl) throws YunException;

    /**
     * 多人登录-登出其他账号
     */
    LogOutData logOutOne(int user_id, int target_uid) throws YunException;

    /**
     * 多人登录-退出所有账号
     */
    BaseData logOutAll() throws YunException;

    /**
     * 多人登录-添加账号
     */
    LoginInfo addLogin(String kso_sid, String wps_sid) throws YunException;

    /**
     * 登录
     */
    LoginInfo loginNew(String sid, String hr_url2) throws YunException;

    /**
     * 多人登录-切换账号
     */
    LoginInfo switchAccount(String kso_sid, int userid, String clientVersion) throws YunException;

    /**
     * 二次登录状态接口
     */
    @Deprecated
    DoubleCheckData isDoubleCheck(String kso_sid, int userid) throws YunException;

    /**
     * 单点登录
     */
    @Deprecated
    LoginInfo appExchange(String token) throws YunException;
}
