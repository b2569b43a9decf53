/* Stand-in of the host platform's YFS_ORGANIZATION table (not the host's code), kept in memory. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_OrganizationDBHome extends YFCEntityDBHome<YFS_Organization> {
	private static final YFS_OrganizationDBHome INSTANCE = new YFS_OrganizationDBHome();

	public static YFS_OrganizationDBHome getInstance() {
		return INSTANCE;
	}

	@Override
	public String getTableName() {
		return "YFS_ORGANIZATION";
	}
}
