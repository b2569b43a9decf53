/* Stand-in of the host platform's YFS_Calendar_Excp_Shift entity type (not the host's code): getters read the columns and relations of YFS_CALENDAR_EXCP_SHIFT. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public abstract class YFS_Calendar_Excp_Shift extends YFCEntity {

	protected YFS_Calendar_Excp_Shift() {
		super("YFS_CALENDAR_EXCP_SHIFT", "CALENDAR_EXCP_SHIFT_KEY");
	}

	public YFS_Calendar_Shift getCalendar_Shift() {
		return getRelated("Calendar_Shift");
	}
}
