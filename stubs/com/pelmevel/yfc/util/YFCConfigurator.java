/*
 * Stand-in of the host platform's YFCConfigurator (not the host's code). Reads the settings file
 * ubx.properties from the class path; a system property of the same name (-D) wins.
 */
package com.pelmevel.yfc.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YFCConfigurator {
	private static final YFCConfigurator INSTANCE = new YFCConfigurator();
	private final Properties settings = new Properties();

	private YFCConfigurator() {
		try (InputStream in = YFCConfigurator.class.getClassLoader().getResourceAsStream("ubx.properties")) {
			if (in != null) {
				settings.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read ubx.properties", e);
		}
	}

	public static YFCConfigurator getInstance() {
		return INSTANCE;
	}

	public String getProperty(String name) {
		return System.getProperty(name, settings.getProperty(name));
	}

	public String getProperty(String name, String defaultValue) {
		String v = getProperty(name);
		return v == null ? defaultValue : v;
	}

	public int getIntProperty(String name, int defaultValue) {
		String v = getProperty(name);
		return (v == null || v.trim().isEmpty()) ? defaultValue : Integer.parseInt(v.trim());
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		String v = getProperty(name);
		return (v == null || v.trim().isEmpty()) ? defaultValue : ("Y".equals(v.trim()) || Boolean.parseBoolean(v.trim()));
	}
}
