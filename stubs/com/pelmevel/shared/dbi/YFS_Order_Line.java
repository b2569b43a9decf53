/* Stand-in of the host platform's YFS_Order_Line entity type (not the host's code): getters read the columns and relations of YFS_ORDER_LINE. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public abstract class YFS_Order_Line extends YFCEntity {

	protected YFS_Order_Line() {
		super("YFS_ORDER_LINE", "ORDER_LINE_KEY");
	}

	public String getOrder_Header_Key() {
		return getString("ORDER_HEADER_KEY");
	}

	public String getOrder_Line_Key() {
		return getString("ORDER_LINE_KEY");
	}

	public int getPrime_Line_No() {
		return getInt("PRIME_LINE_NO");
	}

	public int getSub_Line_No() {
		return getInt("SUB_LINE_NO");
	}

	public String getDelivery_Method() {
		return getString("DELIVERY_METHOD");
	}

	public Double getOrdered_Qty() {
		return getDouble("ORDERED_QTY");
	}

	public YTimestamp getReq_Delivery_Date() {
		return getTimestamp("REQ_DELIVERY_DATE");
	}

	public YTimestamp getReq_Ship_Date() {
		return getTimestamp("REQ_SHIP_DATE");
	}

	public String getItem_Id() {
		return getString("ITEM_ID");
	}

	public String getItem_Description() {
		return getString("ITEM_DESCRIPTION");
	}

	public String getUom() {
		return getString("UOM");
	}

	public String getProduct_Class() {
		return getString("PRODUCT_CLASS");
	}

	public String getOverallDerivedOrderStatus() {
		return getString("STATUS");
	}

	public String getCarrier_Service_Code() {
		return getString("CARRIER_SERVICE_CODE");
	}

	public YFS_Person_Info getShipToAddress() {
		return getRelated("ShipToAddress");
	}

	public List getLineStatus() {
		return getRelatedList("LineStatus");
	}
}
