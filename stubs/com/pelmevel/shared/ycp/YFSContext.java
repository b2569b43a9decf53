/* Stand-in of the host platform's transaction context (not the host's code): the environment and the database context in one. */
package com.pelmevel.shared.ycp;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfs.japi.YFSEnvironment;

public class YFSContext extends YFCDBContext implements YFSEnvironment {

	public YFSEnvironment getEnvironment() {
		return this;
	}
}
