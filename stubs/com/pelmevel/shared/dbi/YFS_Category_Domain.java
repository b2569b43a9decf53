/* Stand-in of the host platform's YFS_Category_Domain entity type (not the host's code): getters read the columns and relations of YFS_CATEGORY_DOMAIN. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Category_Domain extends YFCEntity {

	public YFS_Category_Domain() {
		super("YFS_CATEGORY_DOMAIN", "CATEGORY_DOMAIN_KEY");
	}

	public String getCategory_Domain() {
		return getString("CATEGORY_DOMAIN");
	}
}
