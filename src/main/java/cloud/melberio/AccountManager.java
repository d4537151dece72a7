/*
 * Process-wide holder of per-service ZoneSession references. The single INSTANCE is created when
 * the class initializes. init installs a one-entry session that becomes the drive session, and
 * also the account session when it is flagged as initialized.
 */
package cloud.melberio;

import app.cloud.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class AccountManager extends AccountBase {
  /**
   * Overseas builds use the reflectively created DefaultAccountManager, and all others use this
   * base class. If reflection fails, INSTANCE and therefore getInstance() are null.
   */
  private static final AccountManager INSTANCE = ServerConfig.getInstance().isOverseas()
      ? AccountBase.createInstance()
      : new AccountManager();

  protected String accountName = null;
  protected ZoneSession accountSession = null;
  protected ZoneSession driveSession = null;
  protected ZoneSession roamingSession = null;
  protected ZoneSession webSession = null;
  protected ZoneSession mailSession = null;
  protected ZoneSession docsSession = null;
  protected ZoneSession officeSession = null;
  protected ZoneSession tempSession = null;
  protected ZoneSession linkSession = null;
  protected ZoneSession shareSession = null;
  protected ZoneSession photoSession = null;
  protected ZoneSession syncSession = null;
  protected ZoneSession backupSession = null;
  protected ZoneSession cacheSession = null;

  private boolean initialized = false;

  private ZoneSession zoneSession;

  protected AccountManager() {
  }

  /**
   * init always puts one entry in the map, so after init this returns zoneSession. Before init,
   * zoneSession is null and accountSession is used.
   */
  private ZoneSession getCurrentSession() {
    if (zoneSession != null && zoneSession.zoneMap != null && !zoneSession.zoneMap.isEmpty()) {
      return zoneSession;
    } else {
      return accountSession;
    }
  }

  private synchronized ZoneSession orNull(ZoneSession zoneSession, String sessionName) {
    return zoneSession == null ? null : zoneSession;
  }

  public static AccountManager getInstance() {
    return INSTANCE;
  }

  /**
   * initialized is true only after init(true, ...) has completed without an exception.
   */
  public ZoneSession getAccountSession() {
    if (this.initialized) {
      return getCurrentSession();
    }
    return orNull(this.accountSession, "account");
  }

  /**
   * addr is stored under "DEFAULT", the key ZoneSession uses when no zone is set. inte decides
   * whether getAccountSession switches to this session; the drive service is served from it too.
   */
  public void init(boolean inte, ServerAddress addr) {
    try {
      this.zoneSession = new ZoneSession();
      Map<String, ServerAddress> zoneMap = new HashMap<>();
      zoneMap.put("DEFAULT", addr);
      this.zoneSession.zoneMap = zoneMap;
      // drive and, when initialized, account lookups share this one object, including its cached
      // endpoint.
      this.driveSession = this.zoneSession;
      this.initialized = inte;
    } catch (Exception e) {
      // A failure leaves getAccountSession on the accountSession field rather than on a partly
      // built session.
      this.initialized = false;
    }
  }

  public ZoneSession getDriveSession() {
    return orNull(this.driveSession, "drive");
  }

  /**
   * Only "account" is recognized. Any other name returns null, and a null name throws
   * NullPointerException.
   */
  public ZoneSession getSession(String serviceName) {
    if (serviceName.equals("account")) {
      return getAccountSession();
    }
    return null;
  }

  public ZoneSession getRoamingSession() {
    return orNull(this.roamingSession, "roaming");
  }
}
