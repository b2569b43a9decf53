/*
 * Selects item rows in the PROD item group for one catalog organization and publishes them as
 * "productSync" documents. For an enterprise the owning code is its catalog organization code,
 * otherwise the organization's own code. A full load takes only rows with STATUS 3000. A DELTA
 * load instead takes rows whose MODIFYTS is later than the time getPreviousMigrationTime returns.
 * Paging, IN lists and stuck ranges all work on ITEM_KEY, and entities become JSON through
 * UBXJsonUtility before UBXUtil wraps them in XML.
 */
package com.pelmevel.ubx.publish;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.ibm.ubx.serializers.UBXBatchWrapper;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

public class ItemTablePublish extends TablePublish 
{

	/**
	 * Shared logger, used only for the debug lines that mark which load is running.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(ItemTablePublish.class.getName()); 

	public ItemTablePublish()
	{
	}

	public YFCEntityDBHome getDBHome()
	{
		return YFS_ItemDBHome.getInstance();
	}

	public PLTQueryBuilder getJobQuery(YFSContext ctx, YFS_Organization oOrg, String lastKey, String mode, String colony)
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		String catalogOrg = null;
		// For example, an enterprise whose catalog organization is another code reads that code's
		// items, while a non-enterprise organization reads its own.
		if (oOrg.isEnterprise())
			catalogOrg = oOrg.getCatalog_Organization_Code();
		else
			catalogOrg = oOrg.getOrganization_Code();
		pltQryBuilder.appendString("ORGANIZATION_CODE", "=", catalogOrg);
		pltQryBuilder.appendAND().appendString("ITEM_GROUP_CODE", "=", "PROD");
		// Any mode other than exactly "DELTA" is a full load; mode must not be null, since equals
		// is called on it.
		if (mode.equals("DELTA")) {
        	    if (cat.isDebugEnabled())
        		cat.debug("Executing YFS_ITEM delta load for Organization::" + oOrg.getOrganization_Code());
        	    // The timestamp is looked up by the organization's own code, which the BATCH rows
        	    // carry as ENTERPRISE. If no completed batch exists, the low timestamp is used, so
        	    // the first delta picks up every PROD item in any status.
        	    YTimestamp modifyts = this.getPreviousMigrationTime(ctx, oOrg.getOrganization_Code(), mode, colony);
			// The strict ">" means a row whose MODIFYTS equals the returned time is not picked
			// again.
			pltQryBuilder.appendAND().appendYTimestamp("MODIFYTS", ">", modifyts);
		}
		else {
        		if (cat.isDebugEnabled())
        			cat.debug("Executing YFS_ITEM full load for Organization::" + oOrg.getOrganization_Code());
			// Only a full load filters on status, so it sends only rows in status 3000.
			pltQryBuilder.appendAND().appendString("STATUS", "=", "3000");
		}

		// Paging starts after the last ITEM_KEY already handled; a void lastKey starts from the
		// lowest key.
		if (!YFCCommon.isVoid(lastKey))
			pltQryBuilder.appendAND().appendString("ITEM_KEY", ">", lastKey);

		pltQryBuilder.appendOrderBy("ITEM_KEY"); 
		return pltQryBuilder;
	}


	/**
	 * Returns null for an empty key list so that no empty IN clause is built.
	 */
	public PLTQueryBuilder getExecuteQuery(YFS_Organization oOrg, List<String> keyList)
	{
		if (keyList.isEmpty())
			return null;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		String []keyArray = keyList.toArray(new String[0]);
		pltQryBuilder.appendStringForIN("ITEM_KEY", keyArray);
		pltQryBuilder.appendOrderBy("ITEM_KEY"); 
		return pltQryBuilder;
	}

	/**
	 * Uses the full-load filters, including status 3000, whatever mode the job runs in; both key
	 * bounds are inclusive and optional.
	 */
	public PLTQueryBuilder getStuckQuery(YFS_Organization oOrg, String startKey, String endKey)
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		String catalogOrg = null;
		if (oOrg.isEnterprise())
			catalogOrg = oOrg.getCatalog_Organization_Code();
		else
			catalogOrg = oOrg.getOrganization_Code();
		pltQryBuilder.appendString("ORGANIZATION_CODE", "=", catalogOrg);
		pltQryBuilder.appendAND().appendString("ITEM_GROUP_CODE", "=", "PROD");
		pltQryBuilder.appendAND().appendString("STATUS", "=", "3000");
		if (!YFCObject.isVoid(startKey))
			pltQryBuilder.appendAND().appendString("ITEM_KEY", ">=", startKey);
		if (!YFCObject.isVoid(endKey))
			pltQryBuilder.appendAND().appendString("ITEM_KEY", "<=", endKey);
		pltQryBuilder.appendOrderBy("ITEM_KEY"); 
		return pltQryBuilder;
	}


	public String getNodeName()
	{
		return "productSync";
	}

	public String getFlowName()
	{
		return UBXUtil.getServiceFlowName("ubx.item.sync.flow");
	}

	public String getJsonData(YFCEntity entity) {
		return UBXJsonUtility.getUBXJsonForItem((YFS_Item)entity);
	}

	public YFCDocument getXMLDoc(String jsonData)
	{
		return UBXUtil.getXMLDoc("productSync", jsonData);
	}


	/**
	 * All items in the list go into one JSON payload and one XML document.
	 */
	public YFCDocument getXMLDoc(List entities)
	{
		UBXBatchWrapper wrapper = new UBXBatchWrapper();
		wrapper.setEntities(entities);
		String jsonData = UBXJsonUtility.getUBXJsonForItem(wrapper);
		wrapper = null;
		return UBXUtil.getXMLDoc("productSync", jsonData);
	}

}
