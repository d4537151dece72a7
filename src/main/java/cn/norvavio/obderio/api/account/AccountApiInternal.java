/*
 * Package-private BaseApi subclass whose two constructors only forward to BaseApi's constructors.
 */
package cn.norvavio.obderio.api.account;

import cn.norvavio.obderio.api.BaseApi;

class AccountApiInternal extends BaseApi {
    private boolean ipRetryEnabled = false;


    protected AccountApiInternal() {
    }

    protected AccountApiInternal(String server) {
        super(server);
    }

}
