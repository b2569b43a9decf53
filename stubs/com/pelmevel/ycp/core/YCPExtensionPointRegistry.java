/* Stand-in of the host platform's extension point registry (not the host's code): keeps the extensions of each name; the host fires a name. */
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class YCPExtensionPointRegistry {
	private static final YCPExtensionPointRegistry INSTANCE = new YCPExtensionPointRegistry();
	private final Map<String, List<YCPExtension>> extensions = new ConcurrentHashMap<String, List<YCPExtension>>();

	public static YCPExtensionPointRegistry getInstance() {
		return INSTANCE;
	}

	public void registerExtension(String extensionPoint, YCPExtension extension) {
		extensions.computeIfAbsent(extensionPoint, k -> new CopyOnWriteArrayList<YCPExtension>()).add(extension);
	}

	public List<YCPExtension> getExtensions(String extensionPoint) {
		List<YCPExtension> list = extensions.get(extensionPoint);
		return list == null ? new ArrayList<YCPExtension>() : new ArrayList<YCPExtension>(list);
	}

	/** The host's part: contribute(ctx, name, context) on each extension registered under the name. */
	public void fire(YFSContext ctx, String extensionPoint, Object context) {
		for (YCPExtension extension : getExtensions(extensionPoint)) {
			extension.contribute(ctx, extensionPoint, context);
		}
	}
}
