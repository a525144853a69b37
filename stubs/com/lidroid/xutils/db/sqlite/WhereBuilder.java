// Stand-in for xUtils' WhereBuilder: one "column op ?" condition with its value.
package com.lidroid.xutils.db.sqlite;

/** A WHERE condition; the value travels as a parameter. */
public class WhereBuilder {
	public final String sql;
	public final String[] args;

	private WhereBuilder(String sql, String[] args) {
		this.sql = sql;
		this.args = args;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName + " " + op + " ?", new String[] { String.valueOf(value) });
	}
}
