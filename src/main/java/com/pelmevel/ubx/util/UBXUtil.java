package com.pelmevel.ubx.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;

/**
 * Settings and documents shared by the UBX extension points, table publishers and the data publish
 * agent.
 */
public class UBXUtil {

	private static YFCLogCategory cat = YFCLogCategory.instance(UBXUtil.class);

	private static final int _DEFAULT_MAX_FILE_SIZE = 100;
	private static final String _DEFAULT_LOAD_FACTOR = "0.8";

	/**
	 * The service flow configured under the property, for example ubx.ordercreated.event.flow.
	 */
	public static String getServiceFlowName(String property) {
		String flowName = YFCConfigurator.getInstance().getProperty(property);
		if (cat.isDebugEnabled())
			cat.debug("Service flow for " + property + " :: " + flowName);
		return flowName;
	}

	/**
	 * A document whose root element is rootName, holding the JSON in its Input attribute.
	 */
	public static YFCDocument getXMLDoc(String rootName, String json) {
		YFCDocument doc = YFCDocument.createDocument(rootName);
		doc.getDocumentElement().setAttribute("Input", json);
		return doc;
	}

	/**
	 * Largest payload in KB, from ubx.max.file.size (default 100).
	 */
	public static Integer getMaxFileSize() {
		return YFCConfigurator.getInstance().getIntProperty("ubx.max.file.size", _DEFAULT_MAX_FILE_SIZE);
	}

	/**
	 * Share of the max file size a batch may fill, from ubx.load.factor (default 0.8).
	 */
	public static Double getLoadFactor() {
		return Double.valueOf(YFCConfigurator.getInstance().getProperty("ubx.load.factor", _DEFAULT_LOAD_FACTOR));
	}
}
