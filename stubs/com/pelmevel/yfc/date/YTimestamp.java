/* Stand-in of the host platform's YTimestamp (not the host's code): a java.util.Date formatted with SimpleDateFormat. */
package com.pelmevel.yfc.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YTimestamp extends Date {
	private static final long serialVersionUID = 1L;
	private static final String[] PATTERNS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss" };

	public YTimestamp(long time) {
		super(time);
	}

	public static YTimestamp getLowTimestamp() {
		return new YTimestamp(0L);
	}

	/** Reads yyyy-MM-dd'T'HH:mm:ss, yyyy-MM-dd or, for times of day, HH:mm:ss. */
	public static YTimestamp getTimestamp(String text) {
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				if (text.length() == pattern.replace("'", "").length()) {
					return new YTimestamp(format.parse(text).getTime());
				}
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new IllegalArgumentException("Not a date: " + text);
	}

	public String getString(String pattern) {
		return new SimpleDateFormat(pattern).format(this);
	}
}
