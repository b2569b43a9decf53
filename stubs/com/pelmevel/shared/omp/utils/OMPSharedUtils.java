/*
 * Stand-in of the host platform's rule lookup (not the host's code): UBX integration is enabled for
 * an enterprise by the setting ubx.integration.enabled.<enterprise code>=Y, and globally by
 * ubx.integration.enabled=Y.
 */
package com.pelmevel.shared.omp.utils;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCConfigurator;

public class OMPSharedUtils {

	public static boolean isUBXIntegrationEnabled(YFSContext ctx, String enterpriseCode) {
		return enterpriseCode != null
				&& YFCConfigurator.getInstance().getBooleanProperty("ubx.integration.enabled." + enterpriseCode, false);
	}

	public static boolean isUBXIntegrationEnabled() {
		return YFCConfigurator.getInstance().getBooleanProperty("ubx.integration.enabled", false);
	}
}
