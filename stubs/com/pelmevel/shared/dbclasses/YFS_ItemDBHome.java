/* Stand-in of the host platform's YFS_ITEM table (not the host's code), kept in memory. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ItemDBHome extends YFCEntityDBHome<YFS_Item> {
	private static final YFS_ItemDBHome INSTANCE = new YFS_ItemDBHome();

	public static YFS_ItemDBHome getInstance() {
		return INSTANCE;
	}

	@Override
	public String getTableName() {
		return "YFS_ITEM";
	}
}
