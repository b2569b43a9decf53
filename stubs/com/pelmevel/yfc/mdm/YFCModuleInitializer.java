/* Stand-in of the host platform's module initializer type (not the host's code): the host calls initialize() at module start. */
package com.pelmevel.yfc.mdm;

public interface YFCModuleInitializer {
	void initialize();
}
