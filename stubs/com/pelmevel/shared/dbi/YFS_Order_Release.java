/* Stand-in of the host platform's YFS_Order_Release entity type (not the host's code): getters read the columns and relations of YFS_ORDER_RELEASE. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_Release extends YFCEntity {

	public YFS_Order_Release() {
		super("YFS_ORDER_RELEASE", "ORDER_RELEASE_KEY");
	}

	public String getRelease_No() {
		return getString("RELEASE_NO");
	}
}
