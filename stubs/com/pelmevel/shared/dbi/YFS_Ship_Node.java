/* Stand-in of the host platform's YFS_Ship_Node entity type (not the host's code): getters read the columns and relations of YFS_SHIP_NODE. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public abstract class YFS_Ship_Node extends YFCEntity {

	protected YFS_Ship_Node() {
		super("YFS_SHIP_NODE", "SHIPNODE_KEY");
	}

	@Override
	public YFCEntityDBHome<?> getDBHome() {
		return YFS_Ship_NodeDBHome.getInstance();
	}

	public String getShipnode_Key() {
		return getString("SHIPNODE_KEY");
	}

	public String getShip_Node() {
		return getString("SHIP_NODE");
	}

	public String getNode_Type() {
		return getString("NODE_TYPE");
	}

	public String getNode_Org_Code() {
		return getString("NODE_ORG_CODE");
	}

	public String getDescription() {
		return getString("DESCRIPTION");
	}

	public String getInventory_Tracked() {
		return getString("INVENTORY_TRACKED");
	}

	public String getLocalecode() {
		return getString("LOCALECODE");
	}

	public Double getLatitude() {
		return getDouble("LATITUDE");
	}

	public Double getLongitude() {
		return getDouble("LONGITUDE");
	}

	public YFS_Person_Info getShipNodePersonInfo() {
		return getRelated("ShipNodePersonInfo");
	}

	public YFS_Person_Info getContactPersonInfo() {
		return getRelated("ContactPersonInfo");
	}

	public YFS_Calendar getShippingCalendar() {
		return getRelated("ShippingCalendar");
	}
}
