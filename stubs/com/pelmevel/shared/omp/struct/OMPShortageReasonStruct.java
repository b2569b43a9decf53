/*
 * Stand-in of the host platform's shortage reason struct (not the host's code), read from an
 * element: its attributes are the fields; ShortageLines/OrderLine[@OrderLineKey]/ShipmentLine
 * [@ShipmentLineKey] with OrderKey, Enterprise and ShipNode are the shortage lines.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OMPShortageReasonStruct {
	private final YFCDBContext context;
	private final YFCElement elem;

	public OMPShortageReasonStruct(YFCDBContext context, YFCElement elem) {
		this.context = context;
		this.elem = elem;
	}

	public YFCDBContext getDBContext() {
		return context;
	}

	public String getReasonText() {
		return elem.getAttribute("ReasonText");
	}

	public String getCodeType() {
		return elem.getAttribute("CodeType");
	}

	public String getCodeValue() {
		return elem.getAttribute("CodeValue");
	}

	public String getDescription() {
		return elem.getAttribute("Description");
	}

	public String getShortDescription() {
		return elem.getAttribute("ShortDescription");
	}

	/** Order line key to shipment line key to [order key, enterprise, ship node]. */
	public Map<String, HashMap<String, ArrayList>> getShortageLines() {
		Map<String, HashMap<String, ArrayList>> lines = new LinkedHashMap<String, HashMap<String, ArrayList>>();
		YFCElement shortageLines = elem.getChildElement("ShortageLines");
		if (shortageLines != null) {
			for (YFCElement orderLine : shortageLines.getChildren("OrderLine")) {
				HashMap<String, ArrayList> shipmentLines = new HashMap<String, ArrayList>();
				for (YFCElement shipmentLine : orderLine.getChildren("ShipmentLine")) {
					shipmentLines.put(shipmentLine.getAttribute("ShipmentLineKey"), new ArrayList<String>(Arrays.asList(
							shipmentLine.getAttribute("OrderKey"), shipmentLine.getAttribute("Enterprise"), shipmentLine.getAttribute("ShipNode"))));
				}
				lines.put(orderLine.getAttribute("OrderLineKey"), shipmentLines);
			}
		}
		return lines;
	}
}
