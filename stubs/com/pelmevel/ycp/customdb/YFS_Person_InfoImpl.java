/* Stand-in of the host platform's YFS_Person_Info implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Person_Info;

public class YFS_Person_InfoImpl extends YFS_Person_Info {
}
