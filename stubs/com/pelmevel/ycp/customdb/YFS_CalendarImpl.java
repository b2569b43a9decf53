/* Stand-in of the host platform's YFS_Calendar implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar;

public class YFS_CalendarImpl extends YFS_Calendar {
}
