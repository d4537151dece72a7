package cloud.melberio;

import java.util.Map;

/**
 * Base of a service's zone session: its URL, host and zone addresses under the names its callers
 * use (getServer/getServerUrl for the service URL, addresses for the zone map).
 */
public abstract class BooleanHashHelper {
  public abstract String getUrl();

  public abstract String getHost2();

  public abstract Map<String, ServerAddress> getZoneMap();

  public String getServer() {
    return getUrl();
  }

  public String getServerUrl() {
    return getUrl();
  }

  public Map<String, ServerAddress> getAddresses() {
    return getZoneMap();
  }
}
