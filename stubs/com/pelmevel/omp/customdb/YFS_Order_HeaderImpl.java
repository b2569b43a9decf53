/* Stand-in of the host platform's YFS_Order_Header implementation (not the host's code). */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Header;

public class YFS_Order_HeaderImpl extends YFS_Order_Header {
}
