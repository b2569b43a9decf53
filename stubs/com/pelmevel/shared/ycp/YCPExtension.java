/* Stand-in of the host platform's extension type (not the host's code). */
package com.pelmevel.shared.ycp;

public interface YCPExtension {
	void contribute(YFSContext ctx, String extensionPoint, Object context);
}
