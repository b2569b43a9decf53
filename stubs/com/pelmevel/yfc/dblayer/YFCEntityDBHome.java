/*
 * Stand-in of the host platform's table access (not the host's code): each home keeps its table in
 * memory. Reads give fresh copies; writes insert or replace the row by its key.
 */
package com.pelmevel.yfc.dblayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class YFCEntityDBHome<T extends YFCEntity> {
	private static final AtomicLong KEYS = new AtomicLong(System.currentTimeMillis() * 1000);
	private final Map<String, T> table = new LinkedHashMap<String, T>();

	public abstract String getTableName();

	/** The rows that meet every condition, sorted by the ORDER BY, at most max rows. */
	@SuppressWarnings("unchecked")
	public synchronized List<T> listWithWhere(YFCDBContext ctx, PLTQueryBuilder query, int max) {
		List<T> rows = new ArrayList<T>();
		for (T row : table.values()) {
			if (query.matches(row)) {
				rows.add((T) row.copy(ctx));
			}
		}
		Comparator<YFCEntity> order = query.getOrder();
		if (order != null) {
			rows.sort(order);
		}
		return rows.size() > max ? new ArrayList<T>(rows.subList(0, max)) : rows;
	}

	@SuppressWarnings("unchecked")
	public synchronized T selectWithPK(YFCDBContext ctx, String key) {
		T row = table.get(key);
		return row == null ? null : (T) row.copy(ctx);
	}

	public T selectWithPKForUpdWait(YFCDBContext ctx, String key) {
		return selectWithPK(ctx, key);
	}

	/** Stores a row as it is given, as loaded data. */
	@SuppressWarnings("unchecked")
	public synchronized void insert(YFCEntity row) {
		if (row.getPrimaryKey() == null) {
			row.setValue(row.getKeyColumn(), String.valueOf(KEYS.incrementAndGet()));
		}
		table.put(row.getPrimaryKey(), (T) row.copy(null));
	}

	/** A new row gets a generated key and CREATETS; every write sets MODIFYTS from the database clock. */
	synchronized void write(YFCEntity row) {
		Object now = row.getDBContext().getDBDate();
		if (row.getPrimaryKey() == null || !table.containsKey(row.getPrimaryKey())) {
			row.setValue("CREATETS", now);
		}
		row.setValue("MODIFYTS", now);
		insert(row);
	}

	public synchronized void clear() {
		table.clear();
	}
}
