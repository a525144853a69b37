// Stand-in for xUtils' DbException: a failed database call.
package com.lidroid.xutils.exception;

/** A database call that failed. */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
