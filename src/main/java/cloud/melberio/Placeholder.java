/*
 * Empty type returned by ZoneSession.getUserInfo, which returns null.
 */
package cloud.melberio;

public class Placeholder {
}
