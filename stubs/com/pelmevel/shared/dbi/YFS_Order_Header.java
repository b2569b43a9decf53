/* Stand-in of the host platform's YFS_Order_Header entity type (not the host's code): getters read the columns and relations of YFS_ORDER_HEADER. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public abstract class YFS_Order_Header extends YFCEntity {

	protected YFS_Order_Header() {
		super("YFS_ORDER_HEADER", "ORDER_HEADER_KEY");
	}

	public String getDocument_Type() {
		return getString("DOCUMENT_TYPE");
	}

	public String getEnterprise_Code() {
		return getString("ENTERPRISE_CODE");
	}

	public String getEntry_Type() {
		return getString("ENTRY_TYPE");
	}

	public YTimestamp getOrder_Date() {
		return getTimestamp("ORDER_DATE");
	}

	public String getOrder_Header_Key() {
		return getString("ORDER_HEADER_KEY");
	}

	public String getOrder_No() {
		return getString("ORDER_NO");
	}

	public String getSeller_Organization_Code() {
		return getString("SELLER_ORGANIZATION_CODE");
	}

	public String getOverallDerivedOrderStatus() {
		return getString("STATUS");
	}

	public String getPayment_Status() {
		return getString("PAYMENT_STATUS");
	}

	public Double getTotal_Amount() {
		return getDouble("TOTAL_AMOUNT");
	}

	public String getCurrency() {
		return getString("CURRENCY");
	}

	public String getCarrier_Service_Code() {
		return getString("CARRIER_SERVICE_CODE");
	}

	public List getOrderLineList() {
		return getRelatedList("OrderLineList");
	}

	public List getModifiedOrderLines() {
		return getRelatedList("ModifiedOrderLines");
	}
}
