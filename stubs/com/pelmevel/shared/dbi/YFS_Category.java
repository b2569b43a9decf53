/* Stand-in of the host platform's YFS_Category entity type (not the host's code): getters read the columns and relations of YFS_CATEGORY. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Category extends YFCEntity {

	protected YFS_Category() {
		super("YFS_CATEGORY", "CATEGORY_KEY");
	}

	public String getCategory_Id() {
		return getString("CATEGORY_ID");
	}

	public String getDescription() {
		return getString("DESCRIPTION");
	}

	public String getCategory_Path() {
		return getString("CATEGORY_PATH");
	}

	public YFS_Category_Domain getCategoryDomain() {
		return getRelated("CategoryDomain");
	}
}
