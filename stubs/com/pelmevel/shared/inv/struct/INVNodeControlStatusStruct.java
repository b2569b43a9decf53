/* Stand-in of the host platform's node control status struct (not the host's code), read from an element's attributes. */
package com.pelmevel.shared.inv.struct;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

public class INVNodeControlStatusStruct {
	private final YFCDBContext context;
	private final YFCElement elem;

	public INVNodeControlStatusStruct(YFCDBContext context, YFCElement elem) {
		this.context = context;
		this.elem = elem;
	}

	public YFCDBContext getDBContext() {
		return context;
	}

	public String getShipNode() {
		return elem.getAttribute("ShipNode");
	}

	public String getEnterpriseCode() {
		return elem.getAttribute("EnterpriseCode");
	}

	public String getInvOrganizationCode() {
		return elem.getAttribute("InvOrganizationCode");
	}

	public boolean isNodeExcludedFromSourcing() {
		return elem.getBooleanAttribute("NodeExcludedFromSourcing");
	}
}
