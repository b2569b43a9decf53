/* Stand-in of the host platform's YFS_Org_Enterprise entity type (not the host's code): getters read the columns and relations of YFS_ORG_ENTERPRISE. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Org_Enterprise extends YFCEntity {

	public YFS_Org_Enterprise() {
		super("YFS_ORG_ENTERPRISE", "ORG_ENTERPRISE_KEY");
	}

	public String getEnterprise_Organization_Key() {
		return getString("ENTERPRISE_ORGANIZATION_KEY");
	}
}
