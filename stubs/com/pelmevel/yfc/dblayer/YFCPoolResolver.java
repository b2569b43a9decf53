/* Stand-in of the host platform's pool resolver (not the host's code): partitions and facts are bookkeeping over the one in-memory pool. */
package com.pelmevel.yfc.dblayer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class YFCPoolResolver {
	private final Deque<Map<String, Object>> partitions = new ArrayDeque<Map<String, Object>>();
	private final Deque<String> names = new ArrayDeque<String>();

	public String pushPartition(String name) {
		partitions.push(new HashMap<String, Object>());
		names.push(name);
		return name;
	}

	public void addFact(String name, Object value) {
		partitions.peek().put(name, value);
	}

	public void popPartition(String name) {
		if (!name.equals(names.peek())) {
			throw new IllegalStateException("Partition " + name + " is not the current one");
		}
		names.pop();
		partitions.pop();
	}
}
