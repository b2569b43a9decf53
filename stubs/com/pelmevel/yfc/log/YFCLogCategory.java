/* Stand-in of the host platform's YFCLogCategory (not the host's code): java.util.logging underneath; debug is FINE, verbose FINER; timers do nothing. */
package com.pelmevel.yfc.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class YFCLogCategory {
	private final Logger logger;

	private YFCLogCategory(String name) {
		logger = Logger.getLogger(name);
	}

	public static YFCLogCategory instance(String name) {
		return new YFCLogCategory(name);
	}

	public static YFCLogCategory instance(Class<?> clazz) {
		return new YFCLogCategory(clazz.getName());
	}

	public void beginTimer(String name) {
	}

	public void endTimer(String name) {
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public boolean isVerboseEnabled() {
		return logger.isLoggable(Level.FINER);
	}

	public void debug(Object msg) {
		logger.fine(String.valueOf(msg));
	}

	public void verbose(Object msg) {
		logger.finer(String.valueOf(msg));
	}

	public void warn(Object msg) {
		logger.warning(String.valueOf(msg));
	}

	public void fatal(Object msg) {
		logger.severe(String.valueOf(msg));
	}
}
