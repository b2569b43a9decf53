/* Stand-in of the host platform's colony lookup (not the host's code): the comma-separated setting yfs.colonies, none by default. */
package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.ArrayList;
import java.util.List;

public class YSCMultiColonyHelper {

	public static List<String> getColonies(YFSContext ctx, String enterpriseCode) {
		List<String> colonies = new ArrayList<String>();
		for (String colony : YFCConfigurator.getInstance().getProperty("yfs.colonies", "").split(",")) {
			if (!colony.trim().isEmpty()) {
				colonies.add(colony.trim());
			}
		}
		return colonies;
	}
}
