/*
 * Part of the host stand-in (not the host's code): turns XML into entities and structs. The
 * element name is the table (YFS_ORDER_HEADER, YFS_ITEM...) or the struct's class name, the
 * attributes are columns, and a child element named after a relation holds the related rows; a
 * child element holding no rows (such as CustomAttributes) is kept as XML. <List> gives a list.
 * Dates are yyyy-MM-dd'T'HH:mm:ss or yyyy-MM-dd. A row without CREATETS or MODIFYTS gets the load
 * time, and rows of the tables the stand-in keeps are stored in them.
 */
package com.pelmevel.standin;

import com.pelmevel.inv.customdb.YFS_Capacity_AvailabilityImpl;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.omp.customdb.YFS_Order_Release_StatusImpl;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Migration_Progress;
import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.inv.struct.INVNodeControlStatusStruct;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.shared.ubx.struct.UBXAsyncExceptionStruct;
import com.pelmevel.ycm.customdb.YFS_CategoryImpl;
import com.pelmevel.ycm.customdb.YFS_ItemImpl;
import com.pelmevel.ycp.customdb.YFS_CalendarImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_Day_ExcpImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_Excp_ShiftImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_ShiftImpl;
import com.pelmevel.ycp.customdb.YFS_Calendar_Shift_Eff_PerdImpl;
import com.pelmevel.ycp.customdb.YFS_OrganizationImpl;
import com.pelmevel.ycp.customdb.YFS_Person_InfoImpl;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl;
import com.pelmevel.ydm.customdb.YFS_ShipmentImpl;
import com.pelmevel.ydm.customdb.YFS_Shipment_LineImpl;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Builds an object from an element's name: List recurses through loadList, three struct names go
 * to their constructors, and any other name must be a TABLES key or IllegalArgumentException is
 * thrown. A row takes the context clock for both stamps, then each attribute as a string except
 * the stamps, which YTimestamp parses. A child counts as rows only when its first child element
 * names a table, so one starting with List or a struct stays XML. Rows reach their home last, once
 * their relations are set.
 */
public class StandInLoader {
	private static final Map<String, Supplier<YFCEntity>> TABLES = new HashMap<String, Supplier<YFCEntity>>();

	static {
		TABLES.put("YFS_ORDER_HEADER", YFS_Order_HeaderImpl::new);
		TABLES.put("YFS_ORDER_LINE", YFS_Order_LineImpl::new);
		TABLES.put("YFS_ORDER_RELEASE_STATUS", YFS_Order_Release_StatusImpl::new);
		TABLES.put("YFS_ORDER_LINE_SCHEDULE", YFS_Order_Line_Schedule::new);
		TABLES.put("YFS_ORDER_RELEASE", YFS_Order_Release::new);
		TABLES.put("YFS_SHIPMENT", YFS_ShipmentImpl::new);
		TABLES.put("YFS_SHIPMENT_LINE", YFS_Shipment_LineImpl::new);
		TABLES.put("YFS_PERSON_INFO", YFS_Person_InfoImpl::new);
		TABLES.put("YFS_ORGANIZATION", YFS_OrganizationImpl::new);
		TABLES.put("YFS_ORG_ENTERPRISE", YFS_Org_Enterprise::new);
		TABLES.put("YFS_SHIP_NODE", YFS_Ship_NodeImpl::new);
		TABLES.put("YFS_CALENDAR", YFS_CalendarImpl::new);
		TABLES.put("YFS_CALENDAR_SHIFT_EFF_PERD", YFS_Calendar_Shift_Eff_PerdImpl::new);
		TABLES.put("YFS_CALENDAR_SHIFT", YFS_Calendar_ShiftImpl::new);
		TABLES.put("YFS_CALENDAR_DAY_EXCP", YFS_Calendar_Day_ExcpImpl::new);
		TABLES.put("YFS_CALENDAR_EXCP_SHIFT", YFS_Calendar_Excp_ShiftImpl::new);
		TABLES.put("YFS_ITEM", YFS_ItemImpl::new);
		TABLES.put("YFS_CATEGORY", YFS_CategoryImpl::new);
		TABLES.put("YFS_CATEGORY_DOMAIN", YFS_Category_Domain::new);
		TABLES.put("YFS_CAPACITY_AVAILABILITY", YFS_Capacity_AvailabilityImpl::new);
		TABLES.put("YFS_NODE_NOTIFICATION_PERD", YFS_Node_Notification_Period::new);
		TABLES.put("YFS_NODE_NOTIFICATION", YFS_Node_Notification::new);
		TABLES.put("YFS_MIGRATION_PROGRESS", YFS_Migration_Progress::new);
	}

	/** An entity, a struct, or a list of them. */
	public static Object load(YFCDBContext ctx, YFCElement elem) {
		String name = elem.getNodeName();
		if ("List".equals(name)) {
			return loadList(ctx, elem);
		}
		if ("UBXAsyncExceptionStruct".equals(name)) {
			return new UBXAsyncExceptionStruct(ctx, elem);
		}
		if ("INVNodeControlStatusStruct".equals(name)) {
			return new INVNodeControlStatusStruct(ctx, elem);
		}
		if ("OMPShortageReasonStruct".equals(name)) {
			return new OMPShortageReasonStruct(ctx, elem);
		}
		Supplier<YFCEntity> table = TABLES.get(name);
		if (table == null) {
			throw new IllegalArgumentException("Not a table or struct: " + name);
		}
		YFCEntity row = table.get();
		row.setDBContext(ctx);
		YTimestamp now = ctx.getDBDate();
		row.setValue("CREATETS", now);
		row.setValue("MODIFYTS", now);
		for (Map.Entry<String, String> column : elem.getAttributes().entrySet()) {
			boolean stamp = "CREATETS".equals(column.getKey()) || "MODIFYTS".equals(column.getKey());
			row.setValue(column.getKey(), stamp ? YTimestamp.getTimestamp(column.getValue()) : column.getValue());
		}
		for (YFCElement relation : elem.getChildren()) {
			row.setRelation(relation.getNodeName(), holdsRows(relation) ? loadList(ctx, relation) : relation);
		}
		if (row.getDBHome() != null) {
			row.getDBHome().insert(row);
		}
		return row;
	}

	private static boolean holdsRows(YFCElement relation) {
		YFCElement first = relation.getFirstChildElement();
		return first != null && TABLES.containsKey(first.getNodeName());
	}

	private static List<Object> loadList(YFCDBContext ctx, YFCElement elem) {
		List<Object> list = new ArrayList<Object>();
		for (YFCElement child : elem.getChildren()) {
			list.add(load(ctx, child));
		}
		return list;
	}
}
