/*
 * Stand-in of the host platform's query builder (not the host's code). It keeps the conditions
 * (=, >, >=, <=, <, IN, joined by AND) and the ORDER BY, and the in-memory tables evaluate them.
 */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PLTQueryBuilder {
	private final List<Object[]> conditions = new ArrayList<Object[]>();
	private boolean where;
	private String orderColumn;
	private boolean descending;

	/** With true the builder starts its own WHERE; with false it waits for appendWHERE(). */
	public PLTQueryBuilder(boolean startWhere) {
		this.where = startWhere;
	}

	public PLTQueryBuilder appendWHERE() {
		where = true;
		return this;
	}

	public PLTQueryBuilder appendAND() {
		return this;
	}

	public PLTQueryBuilder appendString(String column, String op, String value) {
		return append(column, op, value);
	}

	public PLTQueryBuilder appendDouble(String column, String op, double value) {
		return append(column, op, Double.valueOf(value));
	}

	public PLTQueryBuilder appendYTimestamp(String column, String op, YTimestamp value) {
		return append(column, op, value);
	}

	public PLTQueryBuilder appendStringForIN(String column, String[] values) {
		return append(column, "IN", values);
	}

	private PLTQueryBuilder append(String column, String op, Object value) {
		if (!where) {
			throw new IllegalStateException("Condition on " + column + " before WHERE");
		}
		conditions.add(new Object[] { column, op, value });
		return this;
	}

	/** A column, optionally followed by ASC or DESC; the builder writes ORDER BY itself. */
	public void appendOrderBy(String orderBy) {
		String[] words = orderBy.trim().split("\\s+");
		if (words.length > 2 || words.length == 2 && !words[1].matches("(?i)ASC|DESC")) {
			throw new IllegalArgumentException("Invalid SQL: ORDER BY " + orderBy);
		}
		orderColumn = words[0];
		descending = words.length > 1 && "DESC".equalsIgnoreCase(words[1]);
	}

	public String getReadableWhereClause() {
		StringBuilder sb = new StringBuilder();
		for (Object[] c : conditions) {
			sb.append(sb.length() == 0 ? "WHERE " : " AND ").append(c[0]).append(' ').append(c[1]).append(' ');
			sb.append(c[2] instanceof String[] ? Arrays.toString((String[]) c[2]) : "'" + c[2] + "'");
		}
		return orderColumn == null ? sb.toString() : sb + " ORDER BY " + orderColumn + (descending ? " DESC" : "");
	}

	boolean matches(YFCEntity row) {
		for (Object[] c : conditions) {
			Object column = row.getValue((String) c[0]);
			String op = (String) c[1];
			if ("IN".equals(op)) {
				if (column == null || !Arrays.asList((String[]) c[2]).contains(column.toString())) {
					return false;
				}
				continue;
			}
			if (c[2] == null || column == null) {
				// "=" with a null value matches a null column
				if (!"=".equals(op) || c[2] != column) {
					return false;
				}
				continue;
			}
			int cmp = compare(column, c[2]);
			boolean ok = "=".equals(op) ? cmp == 0 : ">".equals(op) ? cmp > 0 : ">=".equals(op) ? cmp >= 0 : "<=".equals(op) ? cmp <= 0 : cmp < 0;
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	Comparator<YFCEntity> getOrder() {
		if (orderColumn == null) {
			return null;
		}
		Comparator<YFCEntity> order = (a, b) -> {
			Object va = a.getValue(orderColumn), vb = b.getValue(orderColumn);
			return va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : compare(va, vb);
		};
		return descending ? order.reversed() : order;
	}

	/** Compares a column value with a value of the type the condition was built with. */
	private static int compare(Object column, Object value) {
		if (value instanceof Date) {
			return YFCEntity.toTimestamp(column).compareTo((Date) value);
		}
		if (value instanceof Number) {
			return Double.compare(YFCEntity.toDouble(column), ((Number) value).doubleValue());
		}
		return column.toString().compareTo(value.toString());
	}
}
