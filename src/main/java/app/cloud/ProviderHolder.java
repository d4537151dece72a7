/*
 * Holds a Provider set at construction and gives it to subclasses and the package.
 */
package app.cloud;

public class ProviderHolder {
  private final Provider provider;
  public ProviderHolder(Provider provider) {
    this.provider = provider;
  }
  protected Provider getProvider() {
    return this.provider;
  }
}
