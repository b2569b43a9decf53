/* Stand-in of the host platform's YFS_Calendar_Day_Excp implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar_Day_Excp;

public class YFS_Calendar_Day_ExcpImpl extends YFS_Calendar_Day_Excp {
}
