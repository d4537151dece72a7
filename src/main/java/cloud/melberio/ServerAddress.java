/*
 * Describes one server endpoint and builds its authority and URL text. The port is left out when
 * it is the default for the scheme.
 */
package cloud.melberio;

public class ServerAddress {
  private String path;
  private String host;
  private String scheme;
  private boolean secure;
  private int port;
  private boolean internal;

  public ServerAddress(String path, String host, String scheme, boolean secure, int port,
                       boolean internal) {
    this.path = path;
    this.host = host;
    this.scheme = scheme;
    this.secure = secure;
    this.port = port;
    this.internal = internal;
  }

  /**
   * Only https with 443 and http with 80 count as defaults, and the scheme must match exactly,
   * including case.
   */
  private boolean isDefaultPort() {
    return ("https".equals(this.scheme) && this.port == 443) ||
        ("http".equals(this.scheme) && this.port == 80);
  }

  public String getAuthority() {
    if (isDefaultPort()) {
      return host;
    } else {
      return host + ":" + port;
    }
  }

  public boolean isInternal() {
    return this.internal;
  }

  public boolean isSecure() {
    return this.secure;
  }

  public String toUrl() {
    String url = scheme + "://" + host;
    if (!isDefaultPort()) {
      url += ":" + Integer.toString(port);
    }
    if (!"/".equals(path)) {
      url += path;
    }
    return url;
  }
}
