/* Stand-in of the host platform's YFS_Capacity_Availability implementation (not the host's code). */
package com.pelmevel.inv.customdb;

import com.pelmevel.shared.dbi.YFS_Capacity_Availability;

public class YFS_Capacity_AvailabilityImpl extends YFS_Capacity_Availability {
}
