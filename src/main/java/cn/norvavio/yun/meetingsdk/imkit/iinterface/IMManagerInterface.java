/*
 * An interface with no members, so implementing it adds no obligations.
 */
package cn.norvavio.yun.meetingsdk.imkit.iinterface;

public interface IMManagerInterface {

}
