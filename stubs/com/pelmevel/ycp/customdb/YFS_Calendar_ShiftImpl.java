/* Stand-in of the host platform's YFS_Calendar_Shift implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift;

public class YFS_Calendar_ShiftImpl extends YFS_Calendar_Shift {
}
