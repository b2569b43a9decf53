/* Stand-in of the host platform's YFS_Order_Release_Status entity type (not the host's code): getters read the columns and relations of YFS_ORDER_RELEASE_STATUS. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Order_Release_Status extends YFCEntity {

	protected YFS_Order_Release_Status() {
		super("YFS_ORDER_RELEASE_STATUS", "ORDER_RELEASE_STATUS_KEY");
	}

	public String getOrder_Line_Key() {
		return getString("ORDER_LINE_KEY");
	}

	public String getOrder_Release_Status_Key() {
		return getString("ORDER_RELEASE_STATUS_KEY");
	}

	public String getOrder_Release_Key() {
		return getString("ORDER_RELEASE_KEY");
	}

	public String getStatus() {
		return getString("STATUS");
	}

	public YTimestamp getStatus_Date() {
		return getTimestamp("STATUS_DATE");
	}

	public Double getStatus_Quantity() {
		return getDouble("STATUS_QUANTITY");
	}

	public Double getMoveQty() {
		return getDouble("MOVE_QTY");
	}

	public YFS_Order_Line_Schedule getSchedule() {
		return getRelated("Schedule");
	}

	public YFS_Order_Release getOrderRelease() {
		return getRelated("OrderRelease");
	}
}
