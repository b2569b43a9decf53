/*
 * Stand-in of the host platform's entity base (not the host's code). Column values live in one map
 * and a getter reads its column; a relation getter returns what was stored under that relation.
 */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class YFCEntity {
	private final String tableName;
	private final String keyColumn;
	private Map<String, Object> columns = new HashMap<String, Object>();
	private Map<String, Object> relations = new HashMap<String, Object>();
	private YFCDBContext ctx;

	protected YFCEntity(String tableName, String keyColumn) {
		this.tableName = tableName;
		this.keyColumn = keyColumn;
	}

	public String getTableName() {
		return tableName;
	}

	public YFCDBContext getDBContext() {
		return ctx;
	}

	public void setDBContext(YFCDBContext ctx) {
		this.ctx = ctx;
	}

	public String getPrimaryKey() {
		Object key = columns.get(keyColumn);
		return key == null ? null : key.toString();
	}

	public Object getKey() {
		return getPrimaryKey();
	}

	String getKeyColumn() {
		return keyColumn;
	}

	public Object getValue(String column) {
		return columns.get(column);
	}

	public void setValue(String column, Object value) {
		columns.put(column, value);
	}

	/** A list of related rows, or an XML element kept as it was given. */
	public void setRelation(String name, Object value) {
		relations.put(name, value);
	}

	/** The table of this entity, or null when the stand-in keeps none for it. */
	public YFCEntityDBHome<?> getDBHome() {
		return null;
	}

	public YTimestamp getCreatets() {
		return getTimestamp("CREATETS");
	}

	public YTimestamp getModifyts() {
		return getTimestamp("MODIFYTS");
	}

	public void update() {
		getDBHome().write(this);
	}

	public void updateRecursive() {
		update();
	}

	protected String getString(String column) {
		Object v = columns.get(column);
		return v == null ? null : v.toString();
	}

	protected Double getDouble(String column) {
		Object v = columns.get(column);
		return v == null ? null : toDouble(v);
	}

	protected int getInt(String column) {
		Object v = columns.get(column);
		return v == null ? 0 : (int) toDouble(v);
	}

	protected YTimestamp getTimestamp(String column) {
		Object v = columns.get(column);
		return v == null ? null : toTimestamp(v);
	}

	@SuppressWarnings("unchecked")
	protected <T> T getRelated(String relation) {
		List<?> list = getRelatedList(relation);
		return list.isEmpty() ? null : (T) list.get(0);
	}

	protected List getRelatedList(String relation) {
		Object v = relations.get(relation);
		return v instanceof List ? (List) v : Collections.emptyList();
	}

	/**
	 * Fills the template: its attributes from the columns (OrderLineKey reads ORDER_LINE_KEY), its
	 * child elements from the XML kept under a relation of the same name.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		YFCElement out = doc.getDocumentElement();
		for (String attr : template.getAttributes().keySet()) {
			String v = getString(attr.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase());
			if (v != null) {
				out.setAttribute(attr, v);
			}
		}
		for (YFCElement child : template.getChildren()) {
			Object kept = relations.get(child.getNodeName());
			if (kept instanceof YFCElement) {
				out.appendChild(doc.importNode((YFCElement) kept, true));
			}
		}
		return out;
	}

	/** A fresh instance of the same class holding the same values, as a new read of the row gives. */
	YFCEntity copy(YFCDBContext readCtx) {
		try {
			YFCEntity e = getClass().newInstance();
			e.columns = new HashMap<String, Object>(columns);
			e.relations = new HashMap<String, Object>(relations);
			e.ctx = readCtx;
			return e;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	static double toDouble(Object v) {
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
	}

	static YTimestamp toTimestamp(Object v) {
		if (v instanceof YTimestamp) {
			return (YTimestamp) v;
		}
		return v instanceof Date ? new YTimestamp(((Date) v).getTime()) : YTimestamp.getTimestamp(v.toString().trim());
	}
}
