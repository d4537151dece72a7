/*
 * ZoneSession variant tied to a fixed service name, whose URL comes from a static table filled
 * from ServerConfig. It does not use zone resolution, so the zone, override and zoneMap of the
 * parent have no effect on getUrl or getHost2.
 */
package cloud.melberio;

import app.cloud.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ServiceEndpoint extends ZoneSession {
  private static Map<String, String> SERVICE_URLS = new HashMap<>();

  static {
    SERVICE_URLS.put("plus", ServerConfig.plusServer);
    SERVICE_URLS.put("plussvr", ServerConfig.plussvrServer);
    SERVICE_URLS.put("drive", ServerConfig.qingServer);
    SERVICE_URLS.put("account", ServerConfig.accountServer);
    SERVICE_URLS.put("kdocs", ServerConfig.kdocsServer);
    SERVICE_URLS.put("roaming", ServerConfig.backupServer);
    SERVICE_URLS.put("card", ServerConfig.cardServer);
    SERVICE_URLS.put("open", ServerConfig.openApiServer);
    SERVICE_URLS.put("securitydoc", ServerConfig.onlineSecurityServer);
    SERVICE_URLS.put("yun-api", ServerConfig.tempServer);
  }

  private final String serviceUrl;
  private final String serviceName;

  public ServiceEndpoint(String serviceName) {
    this.serviceName = serviceName;
    // A name missing from the table leaves serviceUrl null, and getUrl then returns null.
    this.serviceUrl = SERVICE_URLS.get(serviceName);
  }

  @Override
  public String getHost2() {
    URL url;
    try {
      // A URL that cannot be parsed gives an empty host rather than an exception.
      url = new URL(serviceUrl);
    } catch (MalformedURLException e) {
      return "";
    }
    // Returns the bare host without a port, unlike ZoneSession.getHost2, which returns the
    // authority including any non-default port.
    return url.getHost();
  }

  @Override
  public String getName() {
    return this.serviceName;
  }

  @Override
  public String getUrl() {
    return this.serviceUrl;
  }
}
