/*
 * Login or switch response whose body is a CommonResult with untyped data, plus the Set-Cookie
 * header values.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.CommonResult;
import cn.norvavio.obderio.model.YunRespData;
import cn.norvavio.obderio.runtime.Binding;

import java.util.List;

public class PassportLoginOrSwitch extends YunRespData<CommonResult<Object>> {
    @Binding("header.Set-Cookie")
    private List<String> mSetCookies;

    public List<String> getSetCookies() {
        return mSetCookies;
    }
}
