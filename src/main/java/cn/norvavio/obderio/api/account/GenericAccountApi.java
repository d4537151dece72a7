/*
 * With an empty body, it builds requests exactly as AccountBaseApi does.
 */
package cn.norvavio.obderio.api.account;

public class GenericAccountApi extends AccountBaseApi {
}
