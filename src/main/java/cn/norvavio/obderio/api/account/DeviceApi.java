/*
 * Account API that adds nothing to the inherited request helpers.
 */
package cn.norvavio.obderio.api.account;

public class DeviceApi extends AccountApiBase {
    public DeviceApi(String server) {
        super(server);
    }
}
