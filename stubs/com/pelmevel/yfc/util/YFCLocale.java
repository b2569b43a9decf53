/* Stand-in of the host platform's YFCLocale (not the host's code): the time zone of a locale comes from the setting yfs.locale.<code>.timezone. */
package com.pelmevel.yfc.util;

public class YFCLocale {
	private final String timezone;

	private YFCLocale(String timezone) {
		this.timezone = timezone;
	}

	/** Null when no time zone is set for the code. */
	public static YFCLocale getYFCLocale(String localeCode) {
		String tz = YFCConfigurator.getInstance().getProperty("yfs.locale." + localeCode + ".timezone");
		return YFCCommon.isVoid(tz) ? null : new YFCLocale(tz);
	}

	public String getTimezone() {
		return timezone;
	}
}
