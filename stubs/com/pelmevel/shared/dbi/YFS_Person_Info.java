/* Stand-in of the host platform's YFS_Person_Info entity type (not the host's code): getters read the columns and relations of YFS_PERSON_INFO. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Person_Info extends YFCEntity {

	protected YFS_Person_Info() {
		super("YFS_PERSON_INFO", "PERSON_INFO_KEY");
	}

	public String getCity() {
		return getString("CITY");
	}

	public String getCountry() {
		return getString("COUNTRY");
	}

	public String getState() {
		return getString("STATE");
	}

	public String getZip_Code() {
		return getString("ZIP_CODE");
	}

	public String getAddress_Line1() {
		return getString("ADDRESS_LINE1");
	}

	public String getAddress_Line2() {
		return getString("ADDRESS_LINE2");
	}

	public Double getLatitude() {
		return getDouble("LATITUDE");
	}

	public Double getLongitude() {
		return getDouble("LONGITUDE");
	}

	public String getFirst_Name() {
		return getString("FIRST_NAME");
	}

	public String getMiddle_Name() {
		return getString("MIDDLE_NAME");
	}

	public String getLast_Name() {
		return getString("LAST_NAME");
	}

	public String getMobile_Phone() {
		return getString("MOBILE_PHONE");
	}

	public String getDay_Phone() {
		return getString("DAY_PHONE");
	}

	public String getEvening_Phone() {
		return getString("EVENING_PHONE");
	}
}
