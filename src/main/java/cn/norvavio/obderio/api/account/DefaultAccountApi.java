/*
 * Declares no members, so it inherits AccountBaseApi's request building and origin as they are.
 */
package cn.norvavio.obderio.api.account;

public class DefaultAccountApi extends AccountBaseApi {
}
