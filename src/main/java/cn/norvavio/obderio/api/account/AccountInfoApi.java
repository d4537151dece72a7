/*
 * Account API that adds nothing to the inherited request helpers.
 */
package cn.norvavio.obderio.api.account;

public class AccountInfoApi extends AccountApiBase {
    public AccountInfoApi(String server) {
        super(server);
    }
}
