/*
 * Selects enterprise organization rows (IS_ENTERPRISE = 'Y') and publishes them as
 * "enterpriseSync" documents by filling in the query and conversion hooks that TablePublish runs.
 * Job paging, key lists and stuck ranges all work on ORGANIZATION_KEY in ascending order. Both the
 * job entity list and the stuck key list are filtered after the query: an entry is kept only when
 * OMPSharedUtils.isUBXIntegrationEnabled returns true for it. A batch of organizations becomes one
 * JSON string through UBXBatchWrapper, and UBXUtil then wraps that string in an XML document.
 */
package com.pelmevel.ubx.publish;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.ibm.ubx.serializers.UBXBatchWrapper;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnterpriseTablePublish extends TablePublish 
{

	public EnterpriseTablePublish()
	{
	}

	public YFCEntityDBHome getDBHome()
	{
		return YFS_OrganizationDBHome.getInstance();
	}

	/**
	 * The query is the same for every mode; only lastKey changes it.
	 */
	public PLTQueryBuilder getJobQuery(YFSContext ctx, YFS_Organization oOrg, String lastKey, String mode, String colony)
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		pltQryBuilder.appendString("IS_ENTERPRISE", "=", "Y");
		// With a void lastKey the first page starts at the lowest key; the strict ">" keeps the
		// row that ended the previous page from being sent again.
		if (!YFCObject.isVoid(lastKey))
			pltQryBuilder.appendAND().appendString("ORGANIZATION_KEY", ">", lastKey);
		pltQryBuilder.appendOrderBy("ORGANIZATION_KEY"); 
		return pltQryBuilder;
	}

	@Override
	public List getJobEntities(YFSContext ctx, YFS_Organization oOrg, String colony, String lastKey, int numToQuery, String mode)
	{
		// The database limit is lifted to Integer.MAX_VALUE because filtering happens afterwards;
		// with numToQuery 10 and 3 disabled enterprises among the first 10 rows, a database limit
		// of 10 would return only 7.
		List entities = super.getJobEntities(ctx, oOrg, colony, lastKey, Integer.MAX_VALUE, mode);
		List ubxEnabledEnterprises = new ArrayList();
		// Stops as soon as numToQuery enabled enterprises are collected, and keeps the
		// ORGANIZATION_KEY order of the query.
		for(Iterator it=entities.iterator();it.hasNext() && ubxEnabledEnterprises.size() < numToQuery;) { 
			YFS_Organization o = (YFS_Organization) it.next();
			if (OMPSharedUtils.isUBXIntegrationEnabled(ctx, o.getOrganization_Code())) {
				ubxEnabledEnterprises.add(o);
			}
		}
		return ubxEnabledEnterprises;
	}

	@Override
	public List getStuckKeyList(YFSContext ctx, YFS_Organization oOrg, String colony, String startKey,
			String endKey) {
		List keyList_temp = super.getStuckKeyList(ctx, oOrg, colony, startKey, endKey);
		List keyList = new ArrayList();
		String tempOrgKey = null;
		for(Iterator it=keyList_temp.iterator(); it.hasNext();) { 
			// Each primary key from the base list is turned into a string and kept only if
			// isUBXIntegrationEnabled returns true for that string.
			tempOrgKey = it.next().toString();
			if (OMPSharedUtils.isUBXIntegrationEnabled(ctx, tempOrgKey)) {
				keyList.add(tempOrgKey);
			}
		}
		return keyList;
	} 

	public PLTQueryBuilder getExecuteQuery(YFS_Organization oOrg, List<String> keyList)
	{
		// Returning null for an empty list avoids building an empty IN clause;
		// TablePublish.getEntities turns a void query into an empty result.
		if (keyList.isEmpty())
			return null;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		String []keyArray = keyList.toArray(new String[0]);
		pltQryBuilder.appendStringForIN("ORGANIZATION_KEY", keyArray);
		pltQryBuilder.appendOrderBy("ORGANIZATION_KEY"); 
		return pltQryBuilder;
	}

	/**
	 * Both bounds are inclusive and each is optional; with both void, every enterprise is matched.
	 */
	public PLTQueryBuilder getStuckQuery(YFS_Organization oOrg, String startKey, String endKey)
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		pltQryBuilder.appendString("IS_ENTERPRISE", "=", "Y");
		if (!YFCObject.isVoid(startKey))
			pltQryBuilder.appendAND().appendString("ORGANIZATION_KEY", ">=", startKey);
		if (!YFCObject.isVoid(endKey))
			pltQryBuilder.appendAND().appendString("ORGANIZATION_KEY", "<=", endKey);
		pltQryBuilder.appendOrderBy("ORGANIZATION_KEY"); 
		return pltQryBuilder;
	}


	public String getNodeName()
	{
		return "enterpriseSync";
	}

	public String getFlowName()
	{
		return UBXUtil.getServiceFlowName("ubx.enterprise.sync.flow");
	}

	public YFCDocument getXMLDoc(List entities)
	{
		UBXBatchWrapper wrapper = new UBXBatchWrapper();
		wrapper.setEntities(entities);
		String jsonData = UBXJsonUtility.getUBXJsonForEnterprise(wrapper);
		wrapper = null;
		return UBXUtil.getXMLDoc("enterpriseSync", jsonData);
	}

	public YFCDocument getXMLDoc(String jsonData)
	{
		return UBXUtil.getXMLDoc("enterpriseSync", jsonData);
	}


	/**
	 * The cast requires the entity to come from the organization DB home of this class.
	 */
	public String getJsonData(YFCEntity entity)
	{
		return UBXJsonUtility.getUBXJsonForEnterprise((YFS_Organization)entity);
	}
}
