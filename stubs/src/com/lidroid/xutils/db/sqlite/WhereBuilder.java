// Stand-in for the xUtils 2 WhereBuilder: builds a WHERE clause whose values are bound as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (clause.length() > 0) clause.append(" AND ");
		clause.append('"').append(columnName).append('"');
		if (value == null) {
			// A null value can only be tested with IS / IS NOT.
			clause.append("!=".equals(op.trim()) || "<>".equals(op.trim()) ? " IS NOT NULL" : " IS NULL");
		} else {
			clause.append(' ').append(op).append(" ?");
			args.add(toArg(value));
		}
		return this;
	}

	/** The value as SQLite stores it: booleans as 0/1, dates as milliseconds. */
	static String toArg(Object value) {
		if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
		if (value instanceof Date) return String.valueOf(((Date) value).getTime());
		return String.valueOf(value);
	}

	/** The clause text with "?" placeholders, empty when no condition was added. */
	public String getWhere() {
		return clause.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
