/* Stand-in of the host platform's YFS_Capacity_Availability entity type (not the host's code): getters read the columns and relations of YFS_CAPACITY_AVAILABILITY. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Capacity_Availability extends YFCEntity {

	protected YFS_Capacity_Availability() {
		super("YFS_CAPACITY_AVAILABILITY", "CAPACITY_AVAILABILITY_KEY");
	}

	public String getCapacity_Availability_Key() {
		return getString("CAPACITY_AVAILABILITY_KEY");
	}

	public String getCapacity_Organization_Code() {
		return getString("CAPACITY_ORGANIZATION_CODE");
	}

	public String getResource_Pool_Id() {
		return getString("RESOURCE_POOL_ID");
	}

	public String getNode_Key() {
		return getString("NODE_KEY");
	}

	public String getCapacity_Uom() {
		return getString("CAPACITY_UOM");
	}

	public String getDelivery_Method() {
		return getString("DELIVERY_METHOD");
	}

	public String getPurpose() {
		return getString("PURPOSE");
	}

	public YTimestamp getAvailable_Date() {
		return getTimestamp("AVAILABLE_DATE");
	}

	public Double getAvailable_Capacity() {
		return getDouble("AVAILABLE_CAPACITY");
	}

	public Double getTotal_Standard_Capacity() {
		return getDouble("TOTAL_STANDARD_CAPACITY");
	}

	public Double getTotal_Supplement_Capacity() {
		return getDouble("TOTAL_SUPPLEMENT_CAPACITY");
	}

	public YTimestamp getStartTimestamp() {
		return getTimestamp("START_TIMESTAMP");
	}

	public YTimestamp getEndTimestamp() {
		return getTimestamp("END_TIMESTAMP");
	}
}
