/* Stand-in of the host platform's YFS_Ship_Node implementation (not the host's code). */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Ship_Node;

public class YFS_Ship_NodeImpl extends YFS_Ship_Node {
}
