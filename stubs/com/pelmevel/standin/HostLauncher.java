/*
 * The host stand-in's start (not the host's code).
 *   event <extension point> <context.xml> [tables.xml]: reads the settings, calls
 *     UBXExtensionPointInitializer.initialize() as the host does at module start, loads the tables
 *     and the context (an entity, a struct, or a <List> of them) and fires the extension point.
 *   agent <criteria.xml> <tables.xml>: loads the tables, runs DataPublishAgent as the host's agent
 *     server does, and prints the YFS_MIGRATION_PROGRESS rows it left.
 */
package com.pelmevel.standin;

import com.pelmevel.shared.dbclasses.YFS_Migration_ProgressDBHome;
import com.pelmevel.shared.dbi.YFS_Migration_Progress;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.agent.DataPublishAgent;
import com.pelmevel.ubx.core.initializer.UBXExtensionPointInitializer;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;

import java.io.File;

public class HostLauncher {

	public static void main(String[] args) throws Exception {
		YFSContext ctx = new YFSContext();
		if (args.length >= 3 && args.length <= 4 && "event".equals(args[0])) {
			new UBXExtensionPointInitializer().initialize();
			if (args.length == 4) {
				load(ctx, args[3]);
			}
			YCPExtensionPointRegistry.getInstance().fire(ctx, args[1], load(ctx, args[2]));
			System.out.println("Fired " + args[1]);
		} else if (args.length == 3 && "agent".equals(args[0])) {
			load(ctx, args[2]);
			new DataPublishAgent().runAgent(ctx, YFCDocument.getDocumentFor(new File(args[1])).getDocument());
			PLTQueryBuilder all = new PLTQueryBuilder(false);
			all.appendOrderBy("CREATETS");
			for (YFS_Migration_Progress row : YFS_Migration_ProgressDBHome.getInstance().listWithWhere(ctx, all, Integer.MAX_VALUE)) {
				System.out.println(row.getType() + " " + row.getStatus() + " table=" + row.getTable_Name() + " criteria=" + row.getCriteria()
						+ " enterprise=" + row.getEnterprise() + " keys=" + row.getFirst_Row_Key() + ".." + row.getLast_Row_Key()
						+ " total=" + row.getTotal_Records() + " migrated=" + row.getRecords_Migrated() + " retries=" + row.getRetry_Count());
			}
		} else {
			System.err.println("usage: HostLauncher event <extension point> <context.xml> [tables.xml]");
			System.err.println("       HostLauncher agent <criteria.xml> <tables.xml>");
			System.exit(2);
		}
	}

	private static Object load(YFSContext ctx, String file) {
		return StandInLoader.load(ctx, YFCDocument.getDocumentFor(new File(file)).getDocumentElement());
	}
}
