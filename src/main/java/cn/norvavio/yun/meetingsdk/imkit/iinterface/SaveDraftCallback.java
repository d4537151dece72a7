/*
 * An empty interface: it declares no methods for implementers to provide.
 */
package cn.norvavio.yun.meetingsdk.imkit.iinterface;

public interface SaveDraftCallback {

}
