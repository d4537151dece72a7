/*
 * Result callback of an HttpCall: success, or failure with a YunException.
 */
package app.http;

import cn.norvavio.obderio.exception.YunException;

public interface RequestCallback2 {
  void onSuccess();
  void onFail(final YunException e);
}
