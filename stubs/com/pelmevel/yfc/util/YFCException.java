/* Stand-in of the host platform's YFCException (not the host's code): an error code, a message and attributes. */
package com.pelmevel.yfc.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class YFCException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final String errorCode;
	private String errorDescription;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public YFCException(Throwable cause) {
		super(cause);
		this.errorCode = null;
	}

	public YFCException(Throwable cause, String message) {
		super(message, cause);
		this.errorCode = null;
	}

	public YFCException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	/** The code of the innermost error in the cause chain that has one. */
	public String getLastErrorCode() {
		String code = null;
		for (Throwable t = this; t != null; t = t.getCause()) {
			if (t instanceof YFCException && ((YFCException) t).errorCode != null) {
				code = ((YFCException) t).errorCode;
			}
		}
		return code;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
