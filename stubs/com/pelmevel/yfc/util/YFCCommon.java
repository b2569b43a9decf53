/* Stand-in of the host platform's YFCCommon (not the host's code). */
package com.pelmevel.yfc.util;

import com.pelmevel.yfc.core.YFCObject;

public class YFCCommon {

	public static boolean isVoid(Object o) {
		return YFCObject.isVoid(o);
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
