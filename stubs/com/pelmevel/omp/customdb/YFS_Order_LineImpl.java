/* Stand-in of the host platform's YFS_Order_Line implementation (not the host's code). */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Line;

public class YFS_Order_LineImpl extends YFS_Order_Line {
}
