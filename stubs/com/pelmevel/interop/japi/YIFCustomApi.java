/* Stand-in of the host platform's custom API type (not the host's code): what a service flow step runs. */
package com.pelmevel.interop.japi;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

public interface YIFCustomApi {
	void setProperties(Properties properties) throws Exception;

	Document invoke(YFSEnvironment env, Document input) throws Exception;
}
