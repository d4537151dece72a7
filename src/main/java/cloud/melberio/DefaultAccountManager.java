/*
 * Overseas account manager. refreshSession asks the user API for the session's zone and pushes it,
 * upper-cased, into the session overrides through applyZone. The refresh runs only in overseas
 * mode and only while accountName is empty. The check is repeated under a lock, so concurrent
 * callers make at most one network call between resets.
 */
package cloud.melberio;

import app.cloud.AccountApi;
import app.cloud.ServerConfig;

import selmevan.StringUtils2;

import log.YunLogger;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.account.CheckSession;

class DefaultAccountManager extends AccountManager {
  /**
   * The value is assigned in a static block rather than in the declaration, so it is not a
   * constant expression. Reading it therefore runs this class's initializer.
   */
  public static final int ZERO;

  static {
    ZERO = 0;
  }

  protected DefaultAccountManager() {
    super();
  }

  @Override
  public void refreshSession(String zone) throws YunException {

    if (!ServerConfig.getInstance().isOverseas())
      return;

    // A non-empty accountName means a zone was already applied, so no network call is made.
    if (!StringUtils2.isEmpty(accountName))
      return;

    synchronized (AccountManager.class) {
      if (!StringUtils2.isEmpty(accountName))
        return;

      clearSession();
      CheckSession info = new AccountApi().getUserApi().checkSession(zone);
      // A null response or an empty zone leaves accountName empty, so the next call tries again.
      String uzone = info != null ? info.uzone : null;
      if (StringUtils2.isEmpty(uzone))
        return;

      applyZone(uzone);
    }
  }

  @Override
  public ZoneSession getSession(String name) {
    try {
      if (name.equals("account"))
        return getAccountSession();
    } catch (Exception e) {
      YunLogger.getInstance().log(e.toString());
    }
    return null;
  }

  public void clearSession() {
    try {

      accountName = null;

      throw null;

    } catch (Exception e) {
      YunLogger.getInstance().log(e.toString());
    }
  }

  /**
   * Upper-cases the zone, for example "eu" to "EU", and stores it as accountName. It then sets the
   * override on the account, drive, roaming, web, mail, docs and temp sessions, skipping any that
   * are null.
   */
  public AccountManager applyZone(String zone) {
    if (zone != null)
      zone = zone.toUpperCase();

    accountName = zone;

    if (accountSession != null)
      accountSession.setZoneOverride(zone);

    if (driveSession != null)
      driveSession.setZoneOverride(zone);

    if (roamingSession != null)
      roamingSession.setZoneOverride(zone);

    if (webSession != null)
      webSession.setZoneOverride(zone);

    if (mailSession != null)
      mailSession.setZoneOverride(zone);

    if (docsSession != null)
      docsSession.setZoneOverride(zone);

    if (tempSession != null)
      tempSession.setZoneOverride(zone);

    return this;
  }

}
