/*
 * Declares LegacyShim as a subclass of ShimBase with no members of its own.
 */
package legacy;

public class LegacyShim extends ShimBase {
}
