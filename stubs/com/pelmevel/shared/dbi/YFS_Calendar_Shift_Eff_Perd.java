/* Stand-in of the host platform's YFS_Calendar_Shift_Eff_Perd entity type (not the host's code): getters read the columns and relations of YFS_CALENDAR_SHIFT_EFF_PERD. */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

public abstract class YFS_Calendar_Shift_Eff_Perd extends YFCEntity {

	protected YFS_Calendar_Shift_Eff_Perd() {
		super("YFS_CALENDAR_SHIFT_EFF_PERD", "EFFECTIVE_PERIOD_KEY");
	}

	public YTimestamp getEffective_From_Date() {
		return getTimestamp("EFFECTIVE_FROM_DATE");
	}

	public YTimestamp getEffective_To_Date() {
		return getTimestamp("EFFECTIVE_TO_DATE");
	}

	public List getShiftList() {
		return getRelatedList("ShiftList");
	}
}
