/* Stand-in of the host platform's API type (not the host's code). */
package com.pelmevel.interop.japi;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

public interface YIFApi {
	Document executeFlow(YFSEnvironment env, String flowName, Document input) throws RemoteException;
}
