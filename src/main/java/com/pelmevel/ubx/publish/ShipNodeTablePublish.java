/*
 * Publishes ship node rows as "shipNodeSync" documents. The job query has no filter except the
 * paging key, so every ship node is read in SHIPNODE_KEY order whatever the organization or mode.
 * The stuck query, by contrast, counts only rows with ACTIVATE_FLAG 'Y'. Key lists and ranges work
 * on SHIPNODE_KEY, and conversion goes through UBXJsonUtility and UBXUtil in the same way as the
 * other publishers.
 */
package com.pelmevel.ubx.publish;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.ibm.ubx.serializers.UBXBatchWrapper;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

public class ShipNodeTablePublish extends TablePublish 
{

	/**
	 * Logger field; no line in this class writes to it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(ShipNodeTablePublish.class.getName()); 

	public ShipNodeTablePublish()
	{
	}

	public YFCEntityDBHome getDBHome()
	{
		return YFS_Ship_NodeDBHome.getInstance();
	}

	public PLTQueryBuilder getJobQuery(YFSContext ctx, YFS_Organization oOrg, String lastKey, String mode, String colony)
	{
		// Built with false and an explicit appendWHERE, since a condition exists only when lastKey
		// is set; otherwise the query carries only the ordering.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);	
		if (!YFCCommon.isVoid(lastKey))
			pltQryBuilder.appendWHERE().appendString("SHIPNODE_KEY", ">", lastKey);
		pltQryBuilder.appendOrderBy("SHIPNODE_KEY"); 
		return pltQryBuilder;
	}


	public PLTQueryBuilder getExecuteQuery(YFS_Organization oOrg, List<String> keyList)
	{
		// Returns null for an empty key list so that no empty IN clause is built.
		if (keyList.isEmpty())
			return null;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		String []keyArray = keyList.toArray(new String[0]);
		pltQryBuilder.appendStringForIN("SHIPNODE_KEY", keyArray);
		pltQryBuilder.appendOrderBy("SHIPNODE_KEY"); 
		return pltQryBuilder;
	}

	public PLTQueryBuilder getStuckQuery(YFS_Organization oOrg, String startKey, String endKey)
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		// Only active nodes are checked for stuck keys, even though the job query reads every
		// node.
		pltQryBuilder.appendString("ACTIVATE_FLAG", "=", "Y");
		if (!YFCObject.isVoid(startKey))
			pltQryBuilder.appendAND().appendString("SHIPNODE_KEY", ">=", startKey);
		if (!YFCObject.isVoid(endKey))
			pltQryBuilder.appendAND().appendString("SHIPNODE_KEY", "<=", endKey);
		pltQryBuilder.appendOrderBy("SHIPNODE_KEY"); 
		return pltQryBuilder;
	}


	public String getNodeName()
	{
		return "shipNodeSync";
	}

	public String getFlowName()
	{
		return UBXUtil.getServiceFlowName("ubx.shipnode.sync.flow");
	}

	/**
	 * All nodes in the list go into one JSON payload and one XML document.
	 */
	public YFCDocument getXMLDoc(List entities)
	{
		UBXBatchWrapper wrapper = new UBXBatchWrapper();
		wrapper.setEntities(entities);
		String jsonData = UBXJsonUtility.getUBXJsonForShipNode(wrapper);
		wrapper = null;
		return UBXUtil.getXMLDoc("shipNodeSync", jsonData);
	}

	public YFCDocument getXMLDoc(String jsonData)
	{
		return UBXUtil.getXMLDoc("shipNodeSync", jsonData);
	}


	public String getJsonData(YFCEntity entity)
	{
		return UBXJsonUtility.getUBXJsonForShipNode((YFS_Ship_Node) entity);
	}
}
