/* Stand-in of the host platform's YFS_Calendar entity type (not the host's code): getters read the columns and relations of YFS_CALENDAR. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public abstract class YFS_Calendar extends YFCEntity {

	protected YFS_Calendar() {
		super("YFS_CALENDAR", "CALENDAR_KEY");
	}

	public String getCalendar_Id() {
		return getString("CALENDAR_ID");
	}

	public String getCalendar_Description() {
		return getString("CALENDAR_DESCRIPTION");
	}

	public List getEffectivePeriodList() {
		return getRelatedList("EffectivePeriodList");
	}

	public List getCalendarDayExceptionList() {
		return getRelatedList("CalendarDayExceptionList");
	}
}
