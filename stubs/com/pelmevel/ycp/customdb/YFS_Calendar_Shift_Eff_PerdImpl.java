/* Stand-in of the host platform's YFS_Calendar_Shift_Eff_Perd implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;

public class YFS_Calendar_Shift_Eff_PerdImpl extends YFS_Calendar_Shift_Eff_Perd {
}
