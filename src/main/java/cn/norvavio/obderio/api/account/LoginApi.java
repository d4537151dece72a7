/*
 * Account API that adds nothing to the inherited request helpers.
 */
package cn.norvavio.obderio.api.account;

public class LoginApi extends AccountApiBase {

    public LoginApi(String server) {
        super(server);
    }
}
