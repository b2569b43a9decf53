/* Stand-in of the host platform's YFS_Calendar_Shift entity type (not the host's code): getters read the columns and relations of YFS_CALENDAR_SHIFT. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Calendar_Shift extends YFCEntity {

	protected YFS_Calendar_Shift() {
		super("YFS_CALENDAR_SHIFT", "SHIFT_KEY");
	}

	public String getShift_Name() {
		return getString("SHIFT_NAME");
	}

	public String getShift_Type() {
		return getString("SHIFT_TYPE");
	}

	public YTimestamp getShift_Start_Time() {
		return getTimestamp("SHIFT_START_TIME");
	}

	public YTimestamp getShift_End_Time() {
		return getTimestamp("SHIFT_END_TIME");
	}

	public String getMonday_Valid() {
		return getString("MONDAY_VALID");
	}

	public String getTuesday_Valid() {
		return getString("TUESDAY_VALID");
	}

	public String getWednesday_Valid() {
		return getString("WEDNESDAY_VALID");
	}

	public String getThursday_Valid() {
		return getString("THURSDAY_VALID");
	}

	public String getFriday_Valid() {
		return getString("FRIDAY_VALID");
	}

	public String getSaturday_Valid() {
		return getString("SATURDAY_VALID");
	}

	public String getSunday_Valid() {
		return getString("SUNDAY_VALID");
	}
}
