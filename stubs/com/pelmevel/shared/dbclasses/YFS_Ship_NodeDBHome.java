/* Stand-in of the host platform's YFS_SHIP_NODE table (not the host's code), kept in memory. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Ship_NodeDBHome extends YFCEntityDBHome<YFS_Ship_Node> {
	private static final YFS_Ship_NodeDBHome INSTANCE = new YFS_Ship_NodeDBHome();

	public static YFS_Ship_NodeDBHome getInstance() {
		return INSTANCE;
	}

	@Override
	public String getTableName() {
		return "YFS_SHIP_NODE";
	}
}
