/* Stand-in of the host platform's YFCObject (not the host's code). */
package com.pelmevel.yfc.core;

import java.util.Collection;
import java.util.Map;

public class YFCObject {

	/** Null, an empty string, or an empty collection or map. */
	public static boolean isVoid(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).trim().isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		return false;
	}
}
