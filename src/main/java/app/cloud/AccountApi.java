package app.cloud;

import cn.norvavio.obderio.api.account.AccountQueryApi;

import config.ConfigManager;

public class AccountApi extends BaseApi {
  private final ApiProxyFactory proxyFactory;
  private cn.norvavio.obderio.api.account.e_2 userApi;
  private cn.norvavio.obderio.api.account.i_2 deviceApi;
  private AccountQueryApi accountQueryApi;
  private cn.norvavio.obderio.api.account.h_2 fileApi;
  private cn.norvavio.obderio.api.account.g_2 groupApi;
  private cn.norvavio.obderio.api.account.d dataApi;
  private cn.norvavio.obderio.api.account.f infoApi;
  private cn.norvavio.obderio.api.account.a_2 authApi;
  private cn.norvavio.obderio.api.account.b_2 bindApi;
  private ConfigManager configManager;

  public AccountApi() {
    this(null);
  }

  /**
   * Every sub-API and the config manager get this same alias; the no-arg constructor passes null.
   */
  public AccountApi(String alias) {
    super(alias);
    userApi = new cn.norvavio.obderio.api.account.e_2(alias);
    deviceApi = new cn.norvavio.obderio.api.account.i_2(alias);
    accountQueryApi = new AccountQueryApi(alias);
    fileApi = new cn.norvavio.obderio.api.account.h_2(alias);
    groupApi = new cn.norvavio.obderio.api.account.g_2(alias);
    dataApi = new cn.norvavio.obderio.api.account.d(alias);
    infoApi = new cn.norvavio.obderio.api.account.f(alias);
    authApi = new cn.norvavio.obderio.api.account.a_2(alias);
    bindApi = new cn.norvavio.obderio.api.account.b_2(alias);
    configManager = ConfigManager.getInstance(alias);
    // Built last, from this object. getAccountProxy then returns one cached proxy on every later
    // call.
    proxyFactory = new ApiProxyFactory(this);
  }

  public cn.norvavio.obderio.api.account.a_2 getAuthApi() {
    return this.authApi;
  }

  public cn.norvavio.obderio.api.account.e_2 getUserApi() {
    return this.userApi;
  }

  public cn.norvavio.obderio.api.account.k_2 getAccountProxy() {
    return proxyFactory.createApi(cn.norvavio.obderio.api.account.k_2.class);
  }

  public AccountQueryApi getAccountQueryApi() {
    return this.accountQueryApi;
  }

  public cn.norvavio.obderio.api.account.g_2 getGroupApi() {
    return this.groupApi;
  }

  public cn.norvavio.obderio.api.account.h_2 getFileApi() {
    return this.fileApi;
  }
}
