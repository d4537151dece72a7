/*
 * AccountApiBase subclass that only adds a constructor passing the server through.
 */
package cn.norvavio.obderio.api.account;

public class SimpleAccountApi extends AccountApiBase {
	
	
	public SimpleAccountApi(String server) {
		super(server);
	}
}
