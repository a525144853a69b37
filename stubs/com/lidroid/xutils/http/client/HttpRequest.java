// Stand-in for xUtils' HttpRequest: only its method names.
package com.lidroid.xutils.http.client;

/** Request kinds. */
public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
