/* Stand-in of the host platform's YFS_Shipment_Line entity type (not the host's code): getters read the columns and relations of YFS_SHIPMENT_LINE. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Shipment_Line extends YFCEntity {

	protected YFS_Shipment_Line() {
		super("YFS_SHIPMENT_LINE", "SHIPMENT_LINE_KEY");
	}

	public String getShipment_Key() {
		return getString("SHIPMENT_KEY");
	}

	public String getShipment_Line_Key() {
		return getString("SHIPMENT_LINE_KEY");
	}

	public String getItem_Id() {
		return getString("ITEM_ID");
	}

	public String getItem_Description() {
		return getString("ITEM_DESCRIPTION");
	}

	public String getProduct_Class() {
		return getString("PRODUCT_CLASS");
	}

	public String getUom() {
		return getString("UOM");
	}

	public String getOrder_Header_Key() {
		return getString("ORDER_HEADER_KEY");
	}

	public String getOrder_No() {
		return getString("ORDER_NO");
	}

	public String getOrder_Line_Key() {
		return getString("ORDER_LINE_KEY");
	}

	public String getRelease_No() {
		return getString("RELEASE_NO");
	}

	public Double getQuantity() {
		return getDouble("QUANTITY");
	}

	public Double getOver_Ship_Quantity() {
		return getDouble("OVER_SHIP_QUANTITY");
	}

	public Double getShortage_Qty() {
		return getDouble("SHORTAGE_QTY");
	}

	public Double getBackroom_Picked_Qty() {
		return getDouble("BACKROOM_PICKED_QTY");
	}

	public String getBackroom_Pick_Complete() {
		return getString("BACKROOM_PICK_COMPLETE");
	}
}
