/*
 * Reports a fixed version string held in a static field.
 */
package app.cloud;

public class ApiVersion {
  private static String version = "2.9.6";
  public static String getVersion() {
    return version;
  }
}
