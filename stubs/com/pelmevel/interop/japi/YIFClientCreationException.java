/* Stand-in of the host platform's YIFClientCreationException (not the host's code). */
package com.pelmevel.interop.japi;

public class YIFClientCreationException extends Exception {
	private static final long serialVersionUID = 1L;

	public YIFClientCreationException(String message) {
		super(message);
	}
}
