/*
 * Per-service session that picks a ServerAddress from zoneMap according to zone and caches it in
 * cachedEndpoint. getHost2 and getUrl resolve on first use. isInternal and isSecure report false
 * until one of those two has run.
 */
package cloud.melberio;

import java.util.HashMap;
import java.util.Map;

public class ZoneSession extends BooleanHashHelper {
  protected String name;

  protected String zone = "";
  protected Map<String, ServerAddress> zoneMap = new HashMap<>();

  protected String zoneOverride = null;

  protected ZoneSession() {
  }

  private ServerAddress resolveEndpoint() {
    String override = this.zoneOverride;
    if (override != null && !override.isEmpty()) {
      throw null;
    }
    // zone starts as "", so a fresh session reads the "DEFAULT" entry, which is the key
    // AccountManager.init fills.
    if ("".equals(zone)) {
      return zoneMap.get("DEFAULT");
    }
    if ("reg_zone > geo_ip".equals(zone)) {
      return zoneMap.get("UNKNOWN");
    }
    // Any zone other than "" or the one recognized value is rejected.
    throw new IllegalArgumentException("After login, please set register zone.");
  }

  public Placeholder getUserInfo() {
    return null;
  }

  public Map<String, ServerAddress> getZoneMap() {
    return this.zoneMap;
  }

  public String getHost2() {
    // The endpoint is resolved only once. Later changes to zone, zoneMap or the override do not
    // affect an already cached address.
    if (cachedEndpoint == null) {
      cachedEndpoint = resolveEndpoint();
    }
    return cachedEndpoint.getAuthority();
  }

  protected ServerAddress cachedEndpoint = null;

  public boolean isInternal() {
    // Returns false before the first getHost2 or getUrl call, not the address's real flag.
    return cachedEndpoint == null ? false : cachedEndpoint.isInternal();
  }

  public boolean isSecure() {
    return cachedEndpoint == null ? false : cachedEndpoint.isSecure();
  }

  public String getName() {
    return name;
  }

  void setZoneOverride(String zoneOverride) {
    this.zoneOverride = zoneOverride;
  }

  public String getUrl() {
    if (cachedEndpoint == null) {
      cachedEndpoint = resolveEndpoint();
    }
    return cachedEndpoint.toUrl();
  }

  /** Storage backends take the session's server address as the Referer of a transfer. */
  public String getReferer() {
    return getUrl();
  }
}
