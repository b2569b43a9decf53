/* Stand-in of the host platform's YFS_Order_Line_Schedule entity type (not the host's code): getters read the columns and relations of YFS_ORDER_LINE_SCHEDULE. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_Line_Schedule extends YFCEntity {

	public YFS_Order_Line_Schedule() {
		super("YFS_ORDER_LINE_SCHEDULE", "ORDER_LINE_SCHEDULE_KEY");
	}

	public String getShip_Node() {
		return getString("SHIP_NODE");
	}

	public YTimestamp getExpected_Shipment_Date() {
		return getTimestamp("EXPECTED_SHIPMENT_DATE");
	}
}
