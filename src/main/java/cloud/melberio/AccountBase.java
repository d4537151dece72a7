/*
 * Base type for the account managers. createInstance builds the package's DefaultAccountManager
 * reflectively and returns null if any step throws. refreshSession is a no-op here and is
 * overridden by DefaultAccountManager.
 */
package cloud.melberio;

import cn.norvavio.obderio.exception.YunException;

import java.lang.reflect.Constructor;

public abstract class AccountBase {

  @SuppressWarnings("unchecked")
  static protected AccountManager createInstance() {
    try {
      // Reading the field initializes DefaultAccountManager before it is constructed.
      int zero = DefaultAccountManager.ZERO;
      // DefaultAccountManager declares exactly one constructor, so index 0 is the protected
      // no-argument one. setAccessible lets it be called through reflection.
      Constructor constructor = DefaultAccountManager.class.getDeclaredConstructors()[0];
      constructor.setAccessible(true);
      return (AccountManager) constructor.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void refreshSession(String zone) throws YunException {
  }
}
