/*
 * Serves as the base of per-table publishing: subclasses supply the DB home, three query builders,
 * node and flow names and JSON/XML conversion, and this class runs the queries. The job, execute
 * and stuck-key paths each build a subclass query and read it through getEntities. When a colony
 * is given, getEntities pushes a pool-resolver partition carrying a ColonyId fact around the read
 * and pops it afterwards. getPreviousMigrationTime finds the start of a delta window by reading
 * the migration progress table for the newest completed BATCH row of this table, enterprise and
 * colony.
 */
package com.pelmevel.ubx.publish;

import com.pelmevel.shared.dbclasses.YFS_Migration_ProgressDBHome;
import com.pelmevel.shared.dbi.YFS_Migration_Progress;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class TablePublish 
{

	public abstract YFCEntityDBHome getDBHome();
	public abstract PLTQueryBuilder getJobQuery(YFSContext ctx, YFS_Organization oOrg, String lastKey, String mode, String colony);
	public abstract PLTQueryBuilder getExecuteQuery(YFS_Organization oOrg, List<String> keyList);
	public abstract PLTQueryBuilder getStuckQuery(YFS_Organization oOrg, String startKey, String endKey);
	public abstract String getFlowName();
	public abstract String getNodeName();
	public abstract YFCDocument getXMLDoc(String jsonData);
	public abstract YFCDocument getXMLDoc(List entities);
	public abstract String getJsonData(YFCEntity entity);

	/**
	 * This name is the TABLE_NAME value that getPreviousMigrationTime matches on.
	 */
	public String getTableName()
	{
		return getDBHome().getTableName();
	}

	public List getJobEntities(YFSContext ctx, YFS_Organization oOrg, String colony,  String lastKey, int numToQuery, String mode)
	{
		PLTQueryBuilder query = getJobQuery(ctx, oOrg, lastKey, mode, colony);
		return getEntities(ctx, colony, query, numToQuery);
	}

	/**
	 * An empty key list makes the subclass return a null query, which getEntities answers with an
	 * empty list.
	 */
	public List getExecuteEntities(YFSContext ctx, YFS_Organization oOrg, String colony,  List<String> keys, int numToQuery)
	{
		PLTQueryBuilder query = getExecuteQuery(oOrg, keys);
		return getEntities(ctx, colony, query, numToQuery);
	} 
	
	public List getStuckKeyList(YFSContext ctx, YFS_Organization oOrg, String colony,  String startKey, String endKey)
	{
		PLTQueryBuilder query = getStuckQuery(oOrg, startKey, endKey);
		List entities = new ArrayList();
		YFCEntity entity = null;
		List<String> keyList = new ArrayList<String>();
		// No row limit, so the whole start-to-end range is read; the keys keep the order of the
		// query.
		entities = this.getEntities(ctx, colony, query, Integer.MAX_VALUE);
		if (!entities.isEmpty()) {
			for(Iterator iter=entities.iterator(); iter.hasNext();) { 
				entity = (YFCEntity)iter.next();
				keyList.add(entity.getPrimaryKey());
			}
		}
		return keyList;
	} 

	private List getEntities(YFSContext ctx, String colony, PLTQueryBuilder query,  int numToQuery)
	{
		// A void query gives Collections.emptyList(), which is immutable, so callers must copy it
		// before adding to it.
		if (YFCObject.isVoid(query))
			return Collections.emptyList();
		if (YFCObject.isVoid(colony))
			return this.getDBHome().listWithWhere(ctx, query, numToQuery);
		// The partition is popped in finally so that the ColonyId fact does not stay on the
		// context for later reads, even when the query fails.
		String partName = ctx.getPoolResolver().pushPartition(TablePublish.class.getName());		
		try {
			ctx.getPoolResolver().addFact("ColonyId", colony);
			try {
				return this.getDBHome().listWithWhere(ctx, query, numToQuery);
			}
			catch(Exception e) {
				// Only the colony path wraps failures, as a YFCException with "DB Error".
				throw new YFCException(e, "DB Error");
			}
		}
		finally {
			ctx.getPoolResolver().popPartition(partName);
		}				
	}

	public YTimestamp getPreviousMigrationTime(YFSContext ctx, String org, String mode, String colony	) 
	{
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(true);	
		pltQryBuilder.appendString("TABLE_NAME", "=", getTableName());
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString("STATUS", "=", "COMPLETED");
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString("TYPE", "=", "BATCH");
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString("ENTERPRISE", "=", org);
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString("COLONY", "=", colony);
		// Descending MODIFYTS with a limit of 1 picks the most recently modified matching row.
		pltQryBuilder.appendOrderBy("MODIFYTS DESC");
		YFS_Migration_ProgressDBHome migrationProgressDBHome = YFS_Migration_ProgressDBHome.getInstance();
		List<YFS_Migration_Progress> record = migrationProgressDBHome.listWithWhere(ctx, pltQryBuilder, 1);
		// With no completed batch the low timestamp is returned, so a delta query then matches
		// every row.
		if (record.isEmpty())
			return YTimestamp.getLowTimestamp();
		// The row is chosen by its latest MODIFYTS, but its CREATETS is returned, so the window
		// starts when that batch row was created.
		return record.get(0).getCreatets();
	}


}
