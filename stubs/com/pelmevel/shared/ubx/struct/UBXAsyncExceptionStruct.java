/*
 * Stand-in of the host platform's async exception struct (not the host's code), read from an
 * element: its attributes are the fields; the attributes of the child elements ExceptionReferences
 * and PassthroughParams are the two maps.
 */
package com.pelmevel.shared.ubx.struct;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public class UBXAsyncExceptionStruct {
	private final YFCDBContext context;
	private final YFCElement elem;

	public UBXAsyncExceptionStruct(YFCDBContext context, YFCElement elem) {
		this.context = context;
		this.elem = elem;
	}

	private Map<String, String> getMap(String name) {
		YFCElement child = elem.getChildElement(name);
		return child == null ? null : child.getAttributes();
	}

	public YFCDBContext getContext() {
		return context;
	}

	public String getUbxEventCode() {
		return elem.getAttribute("UbxEventCode");
	}

	public String getErrorCode() {
		return elem.getAttribute("ErrorCode");
	}

	public String getErrorDescription() {
		return elem.getAttribute("ErrorDescription");
	}

	public String getErrorMessage() {
		return elem.getAttribute("ErrorMessage");
	}

	public String getUserId() {
		return elem.getAttribute("UserId");
	}

	public String getTransactionId() {
		return elem.getAttribute("TransactionId");
	}

	public String getKeyAttributeName() {
		return elem.getAttribute("KeyAttributeName");
	}

	public String getKeyAttributeValue() {
		return elem.getAttribute("KeyAttributeValue");
	}

	public Map<String, String> getExceptionReferences() {
		return getMap("ExceptionReferences");
	}

	public Map<String, String> getPassthroughParams() {
		return getMap("PassthroughParams");
	}
}
