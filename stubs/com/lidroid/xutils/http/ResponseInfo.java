// Stand-in for xUtils' ResponseInfo: the reply of a request.
package com.lidroid.xutils.http;

/** A successful reply. */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
