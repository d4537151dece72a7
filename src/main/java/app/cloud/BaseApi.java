/*
 * Holds a module alias and builds library API objects tagged with that alias.
 */
package app.cloud;

import app.http.Credentials;

public abstract class BaseApi {

  private final String alias;

  protected BaseApi(final String alias) {
    this.alias = alias;
  }

  /**
   * Makes the first declared constructor accessible, creates the object through the no-argument
   * constructor and sets the module alias on it; any failure along the way makes the method return
   * null instead of throwing.
   */
  public <T extends cn.norvavio.obderio.api.BaseApi> T newApiInstance(final Class<T> apiClass) {
    try {
      apiClass.getDeclaredConstructors()[0].setAccessible(true);
      final T api = apiClass.newInstance();
      api.setModuleAlias(this.alias);
      return api;
    } catch (Exception e) {
      return null;
    }
  }

  public Credentials getApiInfo() {
    // This base implementation has no credentials to give and returns null.
    return null;
  }
}
