/* Stand-in of the host platform's YFS_Organization implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;

public class YFS_OrganizationImpl extends YFS_Organization {
}
