/* Stand-in of the host platform's YFS_Shipment entity type (not the host's code): getters read the columns and relations of YFS_SHIPMENT. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public abstract class YFS_Shipment extends YFCEntity {

	protected YFS_Shipment() {
		super("YFS_SHIPMENT", "SHIPMENT_KEY");
	}

	public String getShipment_Key() {
		return getString("SHIPMENT_KEY");
	}

	public String getShipment_No() {
		return getString("SHIPMENT_NO");
	}

	public String getStatus() {
		return getString("STATUS");
	}

	public String getTracking_No() {
		return getString("TRACKING_NO");
	}

	public String getEnterprise_Code() {
		return getString("ENTERPRISE_CODE");
	}

	public YTimestamp getRequested_Delivery_Date() {
		return getTimestamp("REQUESTED_DELIVERY_DATE");
	}

	public YTimestamp getRequested_Shipment_Date() {
		return getTimestamp("REQUESTED_SHIPMENT_DATE");
	}

	public YTimestamp getExpected_Shipment_Date() {
		return getTimestamp("EXPECTED_SHIPMENT_DATE");
	}

	public YTimestamp getActual_Shipment_Date() {
		return getTimestamp("ACTUAL_SHIPMENT_DATE");
	}

	public YTimestamp getExpected_Delivery_Date() {
		return getTimestamp("EXPECTED_DELIVERY_DATE");
	}

	public String getDelivery_Method() {
		return getString("DELIVERY_METHOD");
	}

	public String getIs_Single_Order() {
		return getString("IS_SINGLE_ORDER");
	}

	public String getOrder_Header_Key() {
		return getString("ORDER_HEADER_KEY");
	}

	public String getOrder_No() {
		return getString("ORDER_NO");
	}

	public String getDocument_Type() {
		return getString("DOCUMENT_TYPE");
	}

	public String getRelease_No() {
		return getString("RELEASE_NO");
	}

	public String getRequested_Carrier_Service_Code() {
		return getString("REQUESTED_CARRIER_SERVICE_CODE");
	}

	public String getScac() {
		return getString("SCAC");
	}

	public String getCarrier_Service_Code() {
		return getString("CARRIER_SERVICE_CODE");
	}

	public String getShipnode_Key() {
		return getString("SHIPNODE_KEY");
	}

	public Double getTotal_Volume() {
		return getDouble("TOTAL_VOLUME");
	}

	public Double getTotal_Actual_Charge() {
		return getDouble("TOTAL_ACTUAL_CHARGE");
	}

	public String getTotal_Volume_Uom() {
		return getString("TOTAL_VOLUME_UOM");
	}

	public Double getTotal_Weight() {
		return getDouble("TOTAL_WEIGHT");
	}

	public String getTotal_Weight_Uom() {
		return getString("TOTAL_WEIGHT_UOM");
	}

	public List getShipmentLineList() {
		return getRelatedList("ShipmentLineList");
	}

	public YFS_Person_Info getToAddress() {
		return getRelated("ToAddress");
	}

	public YFS_Person_Info getFromAddress() {
		return getRelated("FromAddress");
	}
}
