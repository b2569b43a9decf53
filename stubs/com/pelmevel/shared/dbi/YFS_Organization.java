/* Stand-in of the host platform's YFS_Organization entity type (not the host's code): getters read the columns and relations of YFS_ORGANIZATION. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.List;

public abstract class YFS_Organization extends YFCEntity {

	protected YFS_Organization() {
		super("YFS_ORGANIZATION", "ORGANIZATION_KEY");
	}

	@Override
	public YFCEntityDBHome<?> getDBHome() {
		return YFS_OrganizationDBHome.getInstance();
	}

	public String getOrganization_Code() {
		return getString("ORGANIZATION_CODE");
	}

	public String getOrganization_Name() {
		return getString("ORGANIZATION_NAME");
	}

	public String getCatalog_Organization_Code() {
		return getString("CATALOG_ORGANIZATION_CODE");
	}

	public String getPrimary_Enterprise_Key() {
		return getString("PRIMARY_ENTERPRISE_KEY");
	}

	public boolean isEnterprise() {
		return "Y".equals(getString("IS_ENTERPRISE"));
	}

	public List getEnterprise_OrgList() {
		return getRelatedList("Enterprise_OrgList");
	}

	public YFS_Person_Info getCorporatePersonInfo() {
		return getRelated("CorporatePersonInfo");
	}

	public YFS_Person_Info getBillingPersonInfo() {
		return getRelated("BillingPersonInfo");
	}

	public YFS_Person_Info getContactPersonInfo() {
		return getRelated("ContactPersonInfo");
	}
}
