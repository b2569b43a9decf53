/* Stand-in of the host platform's YFS_Calendar_Day_Excp entity type (not the host's code): getters read the columns and relations of YFS_CALENDAR_DAY_EXCP. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public abstract class YFS_Calendar_Day_Excp extends YFCEntity {

	protected YFS_Calendar_Day_Excp() {
		super("YFS_CALENDAR_DAY_EXCP", "CALENDAR_DAY_EXCP_KEY");
	}

	public String getException_Type() {
		return getString("EXCEPTION_TYPE");
	}

	public YTimestamp getDate() {
		return getTimestamp("DATE");
	}

	public List getExceptionShiftList() {
		return getRelatedList("ExceptionShiftList");
	}
}
