/*
 * Groups the account-service client objects for one module alias so callers can reach them through
 * one object. The constructor builds each client with the same alias and fetches the ConfigManager
 * instance for that alias. The ApiProxyFactory is created last with this object, so the proxies it
 * makes from getAccountProxy get their request executors from this alias through newApiInstance.
 * The getters return the objects built in the constructor; getAccountProxy instead asks the
 * factory, which caches one proxy per interface.
 */
package app.cloud;

import cn.norvavio.obderio.api.account.AccountQueryApi;

import config.ConfigManager;

public class AccountApi extends BaseApi {
  private final ApiProxyFactory proxyFactory;
  private cn.norvavio.obderio.api.account.SessionCheckApi userApi;
  private cn.norvavio.obderio.api.account.DeviceApi deviceApi;
  private AccountQueryApi accountQueryApi;
  private cn.norvavio.obderio.api.account.OAuthApi fileApi;
  private cn.norvavio.obderio.api.account.AccountApi groupApi;
  private cn.norvavio.obderio.api.account.SimpleAccountApi dataApi;
  private cn.norvavio.obderio.api.account.AccountInfoApi infoApi;
  private cn.norvavio.obderio.api.account.AgreementApi authApi;
  private cn.norvavio.obderio.api.account.LoginApi bindApi;
  private ConfigManager configManager;

  public AccountApi() {
    // Delegates with a null alias, so BaseApi and every client below receive null as their alias.
    this(null);
  }

  public AccountApi(String alias) {
    super(alias);
    userApi = new cn.norvavio.obderio.api.account.SessionCheckApi(alias);
    deviceApi = new cn.norvavio.obderio.api.account.DeviceApi(alias);
    accountQueryApi = new AccountQueryApi(alias);
    fileApi = new cn.norvavio.obderio.api.account.OAuthApi(alias);
    groupApi = new cn.norvavio.obderio.api.account.AccountApi(alias);
    dataApi = new cn.norvavio.obderio.api.account.SimpleAccountApi(alias);
    infoApi = new cn.norvavio.obderio.api.account.AccountInfoApi(alias);
    authApi = new cn.norvavio.obderio.api.account.AgreementApi(alias);
    bindApi = new cn.norvavio.obderio.api.account.LoginApi(alias);
    // The config lookup is keyed by the same alias as the clients, so all of them refer to the
    // same module.
    configManager = ConfigManager.getInstance(alias);
    // Built after every field is set; the factory keeps this object and calls back into it on each
    // proxied request.
    proxyFactory = new ApiProxyFactory(this);
  }

  public cn.norvavio.obderio.api.account.AgreementApi getAuthApi() {
    return this.authApi;
  }

  public cn.norvavio.obderio.api.account.SessionCheckApi getUserApi() {
    return this.userApi;
  }

  public cn.norvavio.obderio.api.account.PassportApi getAccountProxy() {
    // The first call builds a PassportApi proxy and later calls return the same cached instance,
    // so lazy state set on it is shared by every caller.
    return proxyFactory.createApi(cn.norvavio.obderio.api.account.PassportApi.class);
  }

  public AccountQueryApi getAccountQueryApi() {
    return this.accountQueryApi;
  }

  public cn.norvavio.obderio.api.account.AccountApi getGroupApi() {
    return this.groupApi;
  }

  public cn.norvavio.obderio.api.account.OAuthApi getFileApi() {
    return this.fileApi;
  }
}
