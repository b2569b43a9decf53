/* Stand-in of the host platform's YFS_Node_Notification entity type (not the host's code): getters read the columns and relations of YFS_NODE_NOTIFICATION. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_Notification extends YFCEntity {

	public YFS_Node_Notification() {
		super("YFS_NODE_NOTIFICATION", "NODE_NOTIFICATION_KEY");
	}

	public String getNode_Notification_Perd_Key() {
		return getString("NODE_NOTIFICATION_PERD_KEY");
	}

	public String getLevel_Of_Service() {
		return getString("LEVEL_OF_SERVICE");
	}

	public Double getMin_Notification_Time() {
		return getDouble("MIN_NOTIFICATION_TIME");
	}

	public Double getMax_Notification_Time() {
		return getDouble("MAX_NOTIFICATION_TIME");
	}
}
