/* Stand-in of the host platform's YFS_Order_Release_Status implementation (not the host's code). */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;

public class YFS_Order_Release_StatusImpl extends YFS_Order_Release_Status {
}
