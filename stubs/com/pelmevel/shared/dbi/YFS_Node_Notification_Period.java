/* Stand-in of the host platform's YFS_Node_Notification_Period entity type (not the host's code): getters read the columns and relations of YFS_NODE_NOTIFICATION_PERD. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public class YFS_Node_Notification_Period extends YFCEntity {

	public YFS_Node_Notification_Period() {
		super("YFS_NODE_NOTIFICATION_PERD", "NODE_NOTIFICATION_PERD_KEY");
	}

	public String getNode_Notification_Perd_Key() {
		return getString("NODE_NOTIFICATION_PERD_KEY");
	}

	public YTimestamp getEffective_From_Date() {
		return getTimestamp("EFFECTIVE_FROM_DATE");
	}

	public YTimestamp getEffective_To_Date() {
		return getTimestamp("EFFECTIVE_TO_DATE");
	}

	public YFS_Ship_Node getShip_Node() {
		return getRelated("Ship_Node");
	}

	public List getNode_NotificationList() {
		return getRelatedList("Node_NotificationList");
	}
}
