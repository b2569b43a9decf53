/* Stand-in of the host platform's YFSException (not the host's code): unchecked. */
package com.pelmevel.yfs.japi;

public class YFSException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public YFSException(String message) {
		super(message);
	}
}
