/* Stand-in of the host platform's YFS_MIGRATION_PROGRESS table (not the host's code), kept in memory. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Migration_Progress;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Migration_ProgressDBHome extends YFCEntityDBHome<YFS_Migration_Progress> {
	private static final YFS_Migration_ProgressDBHome INSTANCE = new YFS_Migration_ProgressDBHome();

	public static YFS_Migration_ProgressDBHome getInstance() {
		return INSTANCE;
	}

	@Override
	public String getTableName() {
		return "YFS_MIGRATION_PROGRESS";
	}
}
