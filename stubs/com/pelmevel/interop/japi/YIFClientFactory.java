/*
 * Stand-in of the host platform's client factory (not the host's code). Its local API runs a
 * service flow as the custom API class that the setting yfs.flow.<flow name>.class names: it
 * creates it, calls setProperties, then invoke. A failure propagates with its error code.
 */
package com.pelmevel.interop.japi;

import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.rmi.RemoteException;
import java.util.Properties;

import org.w3c.dom.Document;

public class YIFClientFactory {
	private static final YIFClientFactory INSTANCE = new YIFClientFactory();

	public static YIFClientFactory getInstance() throws YIFClientCreationException {
		return INSTANCE;
	}

	public YIFApi getLocalApi() throws YIFClientCreationException {
		return new YIFApi() {
			public Document executeFlow(YFSEnvironment env, String flowName, Document input) throws RemoteException {
				String className = YFCConfigurator.getInstance().getProperty("yfs.flow." + flowName + ".class");
				if (YFCCommon.isVoid(className)) {
					throw new YFSException("No service flow named " + flowName);
				}
				try {
					YIFCustomApi api = (YIFCustomApi) Class.forName(className).newInstance();
					api.setProperties(new Properties());
					return api.invoke(env, input);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RemoteException("Service flow " + flowName + " failed", e);
				}
			}
		};
	}
}
