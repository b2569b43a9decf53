/* Stand-in of the host platform's YCPFactory (not the host's code): reads YFS_ORGANIZATION by organization code. */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

public class YCPFactory {
	private static final YCPFactory INSTANCE = new YCPFactory();

	public static YCPFactory getInstance() {
		return INSTANCE;
	}

	/** Null when no organization has the code. */
	public YFS_Organization getOrganization(YFSContext ctx, String organizationCode) {
		PLTQueryBuilder query = new PLTQueryBuilder(true);
		query.appendString("ORGANIZATION_CODE", "=", organizationCode);
		List<YFS_Organization> orgs = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, query, 1);
		return orgs.isEmpty() ? null : orgs.get(0);
	}
}
