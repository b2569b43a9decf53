/* Stand-in of the host platform's YFS_Shipment implementation (not the host's code). */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment;

public class YFS_ShipmentImpl extends YFS_Shipment {
}
