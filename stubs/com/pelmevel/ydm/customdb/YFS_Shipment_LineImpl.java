/* Stand-in of the host platform's YFS_Shipment_Line implementation (not the host's code). */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;

public class YFS_Shipment_LineImpl extends YFS_Shipment_Line {
}
